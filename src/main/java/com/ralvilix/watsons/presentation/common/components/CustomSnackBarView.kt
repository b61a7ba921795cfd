/*
 * Content view for CustomSnackbar: setLayout inflates a caller-chosen layout into this
 * ConstraintLayout and can pick one child to animate and to receive clicks. setLayout must come
 * before setMessage, which looks up tvMessage in that layout. When the snackbar appears the chosen
 * child pops in with an overshoot scale from zero; leaving has no content animation.
 * findSuitableParent walks up the view tree to find a container that can host the snackbar.
 */
package com.ralvilix.watsons.presentation.common.components

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvilix.watsons.R
import com.google.android.material.snackbar.ContentViewCallback
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

class CustomSnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {

    private lateinit var view : View
    private var _viewToAnimate: View? = null

    fun setLayout(layout: Int, itemViewToAnimate: Int?) {
        // Inflate our custom view.
        view = inflate(context, layout, this)
        // A null id means no entry animation and no click handling, since both go through
        // _viewToAnimate.
        _viewToAnimate = itemViewToAnimate?.let { view.findViewById(it) }
        clipToPadding = false
        clipToOutline = true
    }

    fun setMessage(message: String) {
        view.findViewById<TextView>(R.id.tvMessage).text = message
    }

    fun setOnClick(clickListener: OnClickListener?) {
        clickListener?.apply {
            // The listener is attached only to the animated child, so without one it is dropped.
            _viewToAnimate?.setOnClickListener {
                clickListener.onClick(it)
            }
        }
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        _viewToAnimate?.let {
            val scaleX = ObjectAnimator.ofFloat(it, SCALE_X, 0f, 1f)
            val scaleY = ObjectAnimator.ofFloat(it, SCALE_Y, 0f, 1f)
            val animatorSet = AnimatorSet()
            animatorSet.interpolator = OvershootInterpolator()
            // Fixed at 500 ms; the delay and duration passed in by the snackbar are not used.
            animatorSet.duration = 500
            animatorSet.playTogether(scaleX, scaleY)
            animatorSet.start()
        }
    }

    override fun animateContentOut(delay: Int, duration: Int) {
    }
}

fun View.findSuitableParent(): ViewGroup? {
    var view: View? = this
    var fallback: ViewGroup? = null
    // Stops at the first CoordinatorLayout or the activity content FrameLayout; otherwise returns
    // the highest other FrameLayout passed on the way up, or null if none.
    do {
        if (view is CoordinatorLayout) {
            // If we've found a CoordinatorLayout, use it
            return view
        } else if (view is FrameLayout) {
            if (view.id == android.R.id.content) {
                // If we've found the android.R.id.content framelayout,
                // use this view
                return view
            } else {
                // Otherwise, we'll use the last FrameLayout we found
                fallback = view
            }
        }

        // Else, we will loop and crawl up the view hierarchy and try to find a parent
        val parent = view?.parent
        view = parent as? View
    } while (view != null)

    return fallback
}
