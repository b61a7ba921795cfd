/*
 * JSON request body with one url field, handled by a generated Moshi adapter.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentRequestBody(
    @Json(name = "url")
    val url: String,
)
