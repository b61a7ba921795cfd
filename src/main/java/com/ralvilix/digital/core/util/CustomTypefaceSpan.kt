package com.ralvilix.digital.core.util

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * Draws the spanned text in the given typeface (a font resource), falling back to the family name
 * when the typeface is null.
 */
class CustomTypefaceSpan(family: String, private val typeface: Typeface?) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // super applies the family first; a non-null typeface then overrides it.
        typeface?.let { ds.typeface = it }
    }

    /**
     * This mirrors updateDrawState so that measured widths match the drawn text.
     */
    override fun updateMeasureState(paint: TextPaint) {
        super.updateMeasureState(paint)
        typeface?.let { paint.typeface = it }
    }
}
