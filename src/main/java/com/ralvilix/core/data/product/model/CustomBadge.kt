/*
 * Holds a badge's two colors and two text lines read from JSON, and every field is nullable, so
 * any key may be absent.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomBadge(
    @Json(name = "background_color") val background_color: String?,
    @Json(name = "font_color") val font_color: String?,
    @Json(name = "primary_text") val primary_text: String?,
    @Json(name = "secondary_text") val secondary_text: String?
)
