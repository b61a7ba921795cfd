/*
 * One area's code and name, read from JSON keys areaCode and areaName.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AreaResponse(
    @Json(name = "areaCode") val areaCode: String,
    @Json(name = "areaName") val areaName: String,
)
