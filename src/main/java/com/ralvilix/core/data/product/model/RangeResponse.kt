/*
 * Holds a range's bounds and its selected bounds, each a nullable Double stored under a JSON key
 * equal to the property name.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RangeResponse(
    @Json(name = "maxValue")         val maxValue: Double?,
    @Json(name = "minValue")         val minValue: Double?,
    @Json(name = "selectedMaxValue") val selectedMaxValue: Double?,
    @Json(name = "selectedMinValue") val selectedMinValue: Double?
)
