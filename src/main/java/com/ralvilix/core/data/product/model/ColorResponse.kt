/*
 * Result of a colour lookup: whether a colour was found, its choices and the selected variant, all
 * optional.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColorResponse(
    @Json(name = "colorIdentified")
    val colorIdentified: Boolean?,
    @Json(name = "options")
    val options: List<Option>?,
    @Json(name = "selectedVariant")
    val selectedVariant: SelectedVariant?
)
