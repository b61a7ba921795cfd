/*
 * Groups five optional content sections, each a ContentObject mapped from its JSON key; any
 * section not present in the JSON stays null, and none is required.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RetailerExtensions(
    @Json(name = "ingredients") val ingredients: ContentObject?,
    @Json(name = "directions") val directions: ContentObject?,
    @Json(name = "keyFeatures") val keyFeatures: ContentObject?,
    @Json(name = "dimensions") val dimensions: ContentObject?,
    @Json(name = "placeOfOrigin") val placeOfOrigin: ContentObject?,
)
