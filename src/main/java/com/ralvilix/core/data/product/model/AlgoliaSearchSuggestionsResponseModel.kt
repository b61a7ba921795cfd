/*
 * Carries one page of suggestion hits with its paging counters, query text, params and timing;
 * AlgoliaSearchSuggestionsResponseModelJsonAdapter requires every property to be present and
 * non-null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlgoliaSearchSuggestionsResponseModel(
    val nbHits: Int,
    val hits: List<AlgoliaSearchSuggestionsModel>,
    val page: Int,
    val nbPages: Int,
    val hitsPerPage: Int,
    val exhaustiveNbHits: Boolean,
    val query: String,
    val params: String,
    val processingTimeMS: Int,
)
