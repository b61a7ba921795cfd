/*
 * Holds one city entry read from JSON, where both fields are required and non-null.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CityResponse(
    @Json(name = "cityCode")
    val cityCode: String,
    @Json(name = "cityName")
    val cityName: String,
)
