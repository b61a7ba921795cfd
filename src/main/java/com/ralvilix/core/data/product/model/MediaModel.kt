/*
 * Holds the MIME type and several media URLs for one item as parsed by Moshi. Every field is
 * nullable, so any name may be absent or null in the JSON.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaModel(
	@Json(name = "mimeType")
	val mimeType: String?,

	@Json(name = "defaultMediaUrl")
	val defaultMediaUrl: String?,

	@Json(name = "smallMediaUrl")
	val smallMediaUrl: String?,

	@Json(name = "largeMediaUrl")
	val largeMediaUrl: String?,

	@Json(name = "mediaThumbnailUrl")
	val mediaThumbnailUrl: String?,

	@Json(name = "mediaSwatchUrl")
	val mediaSwatchUrl: String?
)
