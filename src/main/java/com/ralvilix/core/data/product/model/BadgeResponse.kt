/*
 * Carries a badge's image URL and type, both nullable, under keys of the same names.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgeResponse(
	@Json(name = "badgeImageUrl")
	val badgeImageUrl: String?,
	@Json(name = "type")
	val type: String?
)
