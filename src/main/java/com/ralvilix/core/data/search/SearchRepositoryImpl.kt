/*
 * Serves search suggestions and suggested products from two sources. The REST suggestion endpoint
 * goes through NetworkRequestFactory and SearchSuggestionMapper, while the Algolia calls delegate
 * to AlgoliaDataFactory and return its Results unchanged. The class keeps no state beyond its
 * injected collaborators.
 */
package com.ralvilix.core.data.search

import com.ralvilix.core.data.AlgoliaDataFactory
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.search.model.SearchSuggestionMapper
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.search.SearchRepository
import com.ralvilix.core.domain.search.model.AlgoliaSearchSuggestions
import com.ralvilix.core.domain.search.model.SearchSuggestions

class SearchRepositoryImpl(
    private val searchApi: SearchApi,
    private val searchSuggestionsMapper: SearchSuggestionMapper,
    private val algoliaDataFactory: AlgoliaDataFactory
) : SearchRepository {

    /**
     * Only the query is passed, so the SearchApi defaults for limit and locale apply.
     */
    override suspend fun getSuggestions(query: String): Result<SearchSuggestions> =
        NetworkRequestFactory.makeRequest(
            searchSuggestionsMapper
        ) { searchApi.getSuggestions(query) }

    override suspend fun getSuggestionsFromAlgolia(query: String): Result<AlgoliaSearchSuggestions> =
        algoliaDataFactory.algoliaSuggestionsSearch(query)

    /**
     * Only the query and limit vary per call, and the two null arguments and the 0 stay fixed.
     */
    override suspend fun getSuggestedProductsFromAlgolia(query: String, limit: Int): Result<ProductSearchResult> =
        algoliaDataFactory.algoliaSearch(query, null, null, 0, limit)

}
