/*
 * Response that names the target page kind and its catalog item; either value may be absent or
 * null.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentResponse(
    @Json(name = "pageType")
    val pageType: String?,
    @Json(name = "catalogItemId")
    val catalogItemId: String?,
)
