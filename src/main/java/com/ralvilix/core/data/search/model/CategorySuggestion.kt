/*
 * One category suggestion: a keyword plus the SuggestedCategory read from the JSON category key.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategorySuggestion(
    @Json(name = "keyword") val keyword: String,
    @Json(name = "category") val category: SuggestedCategory,
)
