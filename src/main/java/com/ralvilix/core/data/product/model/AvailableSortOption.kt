/*
 * Holds one sort choice: field and fieldType are required strings, while direction and path may be
 * null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailableSortOption(
	@Json(name="direction")
	val direction: String?,
	@Json(name="field")
	val field: String,
	@Json(name="fieldType")
	val fieldType: String,
	@Json(name="path")
	val path: String?
)
