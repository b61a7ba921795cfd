/*
 * The raw suggestions reply, in which the keyword and both lists may be absent.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.Json

data class SearchSuggestionsResponse(
    @Json(name = "keyword") val keyword: String?,
    @Json(name = "categories") val categories: List<CategorySuggestion>?,
    @Json(name = "brands") val brands: List<BrandSuggestion>?,
)
