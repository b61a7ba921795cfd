/*
 * Moshi-decoded category node in which id and name are required, while the image, the description
 * and the recursive child list may be absent or null.
 */
package com.ralvilix.core.data.category.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryResponse(
    @Json(name = "largeImage")
    val largeImage: String?,
    @Json(name = "childCategories")
    val childCategories: List<CategoryResponse>?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
)
