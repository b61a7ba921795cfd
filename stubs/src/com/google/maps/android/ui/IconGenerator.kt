// Stand-in for the Google Maps Android utility library's IconGenerator (com.google.maps.android.ui): draws a view into a marker bitmap.
package com.google.maps.android.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class IconGenerator(context: Context) {
    /**
     * Starts empty, so makeIcon before setContentView gives a blank 1x1 bitmap; the library starts
     * with a bubble and text view.
     */
    private val container = FrameLayout(context)
    private var textView: TextView? = null
    val anchorU = 0.5f
    val anchorV = 1f

    fun setBackground(background: Drawable?) {
        container.background = background
    }

    fun setContentView(contentView: View) {
        container.removeAllViews()
        container.addView(contentView)
        textView = contentView as? TextView
    }

    fun makeIcon(text: CharSequence?): Bitmap {
        textView?.text = text
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        container.measure(unspecified, unspecified)
        val width = container.measuredWidth.coerceAtLeast(1)
        val height = container.measuredHeight.coerceAtLeast(1)
        container.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        container.draw(Canvas(bitmap))
        return bitmap
    }
}
