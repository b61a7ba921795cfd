/*
 * Titled group of Content entries; the list is required and the title optional.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentObject(
    @Json(name = "contents")
    val contents: List<Content>,
    @Json(name = "title")
    val title: String?
)
