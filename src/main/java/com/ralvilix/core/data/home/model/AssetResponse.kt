/*
 * Moshi-mapped JSON model for one asset entry in a home slot; every field is nullable, so absent
 * keys come through as null.
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssetResponse(
    @Json(name = "imageUrl")
    val imageUrl: String?,
    @Json(name = "link")
    val link: LinkResponse?,
    @Json(name = "subtitle")
    val subtitle: String?,
    @Json(name = "title")
    val title: String?,
)
