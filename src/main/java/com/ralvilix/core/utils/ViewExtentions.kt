/*
 * Provides visibility helpers, a throttled click setter built on SingleClick, and measures of how
 * much of a view's width or height is on screen, as a percentage.
 */
package com.ralvilix.core.utils

import android.graphics.Rect
import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setSingleClickListener(listener: (v: View) -> Unit) =
    setOnClickListener(object : SingleClick() {
        override fun singleClick(v: View) {
            listener.invoke(v)
        }
    })

fun View.visible(visible: Boolean) {
    if (visible)
        show()
    else
        invisible()
}

fun View.getVisibleWidthPercentage(): Double {
    val r = Rect()
    val isVisible = this.getLocalVisibleRect(r)
    // A view 200px wide with 50px visible gives 25.0; a view entirely off screen gives 0.0.
    val width = r.width().toDouble() / this.measuredWidth * 100
    return if (isVisible) width else 0.0
}

fun View.getVisibleHeightPercentage(): Double {
    val r = Rect()
    val isVisible = this.getLocalVisibleRect(r)
    val height = r.height().toDouble() / this.measuredHeight * 100
    return if (isVisible) height else 0.0
}
