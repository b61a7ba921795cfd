@file:JvmName("CustomSnackBarViewKt")

package com.ralvilix.watsons.presentation.common.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Walks up from this view: returns the first CoordinatorLayout or the android.R.id.content frame,
 * else the outermost FrameLayout passed, else null.
 */
fun View.findSuitableParent(): ViewGroup? {
    var view: View? = this
    var fallback: ViewGroup? = null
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
        // A parent that is not a View, such as the view root, ends the walk.
        view = parent as? View
    } while (view != null)

    return fallback
}
