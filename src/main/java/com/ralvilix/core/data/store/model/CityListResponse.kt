/*
 * A country's code and name plus its cities, bound by Moshi to keys cities, countryCode and
 * countryName.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CityListResponse(
    @Json(name = "cities") val cityResponses: List<CityResponse>,
    @Json(name = "countryCode") val countryCode: String,
    @Json(name = "countryName") val countryName: String,
)
