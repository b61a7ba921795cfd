/*
 * Holds two nullable strings read from the JSON names ar and en. Either may be absent.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultiLingualDataModel(
	@Json(name = "ar")
	val ar: String?,

	@Json(name = "en")
	val en: String?

)
