/*
 * Holds one media item's MIME type and its URLs at several sizes, read from JSON keys of the same
 * names; only the swatch URL may be null or absent.
 */
package com.ralvilix.core.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaResponse(
    @Json(name = "mimeType") val mimeType: String,
    @Json(name = "defaultMediaUrl") val defaultMediaUrl: String,
    @Json(name = "smallMediaUrl") val smallMediaUrl: String,
    @Json(name = "largeMediaUrl") val largeMediaUrl: String,
    @Json(name = "mediaThumbnailUrl") val mediaThumbnailUrl: String,
    @Json(name = "mediaSwatchUrl") val mediaSwatchUrl: String?
)
