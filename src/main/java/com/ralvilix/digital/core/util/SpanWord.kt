/*
 * One piece of styled text, where 0 for color and font and a null clickable span are the defaults.
 */
package com.ralvilix.digital.core.util

import android.text.style.ClickableSpan
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

data class SpanWord(
	val string: String,
	val isBold: Boolean = false,
	val isItalic: Boolean = false,
	@ColorInt val color: Int = 0,
	val clickableSpan: ClickableSpan? = null,
	@StyleRes val font: Int = 0
)
