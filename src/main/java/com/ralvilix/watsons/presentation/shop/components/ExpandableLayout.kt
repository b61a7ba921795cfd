/*
 * Collapsible container whose reported height is its content height multiplied by an expansion
 * fraction between 0 and 1. setExpanded either jumps straight to the target fraction or animates
 * toward it from the current fraction. Every step goes through setExpansion, which updates the
 * state, visibility and listener, then requests a layout so that onMeasure applies the new
 * fraction.
 */
package com.ralvilix.watsons.presentation.shop.components

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout that shows its content at a height scaled by the expansion fraction, animating
 * between collapsed (0) and expanded (1). It starts collapsed.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    fun interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: ExpansionLayoutState)
    }

    private var listener: OnExpansionUpdateListener? = null
    private var animator: ValueAnimator? = null
    private var expansion = 0f
    var state = ExpansionLayoutState.COLLAPSED
        private set

    val isExpanded: Boolean
        get() = state == ExpansionLayoutState.EXPANDING || state == ExpansionLayoutState.EXPANDED

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    fun toggle(animate: Boolean = true) = setExpanded(!isExpanded, animate)

    fun expand(animate: Boolean = true) = setExpanded(true, animate)

    fun collapse(animate: Boolean = true) = setExpanded(false, animate)

    fun setExpanded(expand: Boolean, animate: Boolean = true) {
        // isExpanded counts EXPANDING as expanded, so calling expand during an expand animation,
        // or collapse during a collapse animation, returns early.
        if (expand == isExpanded) return
        val target = if (expand) 1f else 0f
        // Cancelling first stops an older animation from writing fractions once the new one has
        // started. A reversal in mid-animation therefore continues from the current fraction.
        animator?.cancel()
        if (animate) {
            animator = ValueAnimator.ofFloat(expansion, target).apply {
                addUpdateListener {
                    val value = it.animatedValue as Float
                    // The last frame passes null, so the state settles on EXPANDED or COLLAPSED.
                    // Earlier frames report EXPANDING or COLLAPSING.
                    setExpansion(value, if (value == target) null else expand)
                }
                start()
            }
        } else {
            setExpansion(target, null)
        }
    }

    /**
     * [moving] is the direction of a running animation, or null once the fraction is at rest.
     */
    private fun setExpansion(fraction: Float, moving: Boolean?) {
        expansion = fraction
        state = when {
            moving == true -> ExpansionLayoutState.EXPANDING
            moving == false -> ExpansionLayoutState.COLLAPSING
            fraction == 0f -> ExpansionLayoutState.COLLAPSED
            else -> ExpansionLayoutState.EXPANDED
        }
        // At fraction 0 the view is GONE and takes up no space. Any fraction above 0 makes it
        // visible.
        visibility = if (fraction == 0f) GONE else VISIBLE
        listener?.onExpansionUpdate(fraction, state)
        requestLayout()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // expansion starts at 0 and setExpansion has not run yet, so this applies the collapsed
        // state to a view that has just been inflated.
        visibility = if (expansion == 0f) GONE else VISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The content is measured at full size first, and then only the height is scaled. For
        // example, content 200 px tall at fraction 0.25 reports a height of Math.round(50.0) = 50.
        setMeasuredDimension(measuredWidth, Math.round(measuredHeight * expansion))
    }
}
