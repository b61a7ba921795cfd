/*
 * Moshi-mapped link target for an asset: its name, its query parameters as a string map, its type
 * and its URL.
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkResponse(
    @Json(name = "name")
    val name: String?,
    @Json(name = "params")
    val params: Map<String, String>?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "url")
    val url: String?,
)
