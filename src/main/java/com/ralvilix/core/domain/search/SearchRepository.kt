/*
 * Declares three suspending search calls, each wrapping its data in Result: suggestions, product
 * results capped by a limit argument, and Algolia-named suggestions.
 */
package com.ralvilix.core.domain.search

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.search.model.AlgoliaSearchSuggestions
import com.ralvilix.core.domain.search.model.SearchSuggestions

interface SearchRepository {
    suspend fun getSuggestions(query: String): Result<SearchSuggestions>
    suspend fun getSuggestedProductsFromAlgolia(
        query: String,
        limit: Int,
    ): Result<ProductSearchResult>
    /**
     * Unlike getSuggestions, this returns categories as triples rather than pairs.
     */
    suspend fun getSuggestionsFromAlgolia(
        query: String,
    ): Result<AlgoliaSearchSuggestions>
}
