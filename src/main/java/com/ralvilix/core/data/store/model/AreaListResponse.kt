/*
 * Holds one city's code and name plus its areas, bound by Moshi to keys areas, cityCode and
 * cityName.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AreaListResponse(
    @Json(name = "areas") val areaResponses: List<AreaResponse>,
    @Json(name = "cityCode") val cityCode: String,
    @Json(name = "cityName") val cityName: String,
)
