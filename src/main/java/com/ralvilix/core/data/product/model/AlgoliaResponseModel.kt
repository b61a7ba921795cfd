/*
 * Holds one page of search results: the decoded product hits, facet maps, paging counters, the
 * query and its parameters, and the reported processing time.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlgoliaResponseModel(
    val nbHits: Int,
    val hits: List<AlgoliaProductResponse>,
    val facets: Map<String, Map<String, String>>,
    val page: Int,
    val nbPages: Int,
    val hitsPerPage: Int,
    val exhaustiveNbHits: Boolean,
    val query: String,
    val params: String,
    val processingTimeMS: Int
)
