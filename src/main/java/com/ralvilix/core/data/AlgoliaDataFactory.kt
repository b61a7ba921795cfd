/*
 * Searches products and query suggestions by posting parameters to an index URL through
 * AlgoliaApi. Each raw body is parsed with Moshi and mapped to domain models. Both calls run
 * inside NetworkRequestFactory.safeCall, so a thrown failure, including a null parse, returns as a
 * Result error instead of propagating.
 */
package com.ralvilix.core.data

import com.ralvilix.core.data.product.model.AlgoliaMapper
import com.ralvilix.core.data.product.model.AlgoliaResponseModel
import com.ralvilix.core.data.product.model.AlgoliaSearchSuggestionsResponseModel
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.search.model.AlgoliaSearchSuggestions
import com.squareup.moshi.Moshi

/**
 * Product search and query suggestions against the Algolia-style search host. The sort option
 * names the index to search; without one the main product index is used.
 */
class AlgoliaDataFactory(
    private val algoliaMapper: AlgoliaMapper,
    private val moshi: Moshi
) {
    /**
     * The service is created on the first search and then kept. This instance therefore keeps
     * using the Retrofit service built at that time, even after NetworkRequestFactory rebuilds its
     * client for a new Koin container.
     */
    private val algoliaApi by lazy { NetworkRequestFactory.createApiService(AlgoliaApi::class.java) }

    suspend fun algoliaSearch(
        query: String?,
        searchParams: SearchParams?,
        sortOrder: String?,
        page: Int,
        limit: Int = 20
    ): Result<ProductSearchResult> = NetworkRequestFactory.safeCall {
        // A null or blank sort falls back to the main index. For example, "" searches
        // PRODUCT_INDEX.
        val index = sortOrder?.takeIf { it.isNotBlank() } ?: PRODUCT_INDEX
        // Without searchParams the filters value is an empty string, which applies no filter. The
        // "*" facet list asks for every facet in the response, and page and limit are passed
        // through unchanged.
        val body = algoliaApi.query(
            queryUrl(index),
            mapOf(
                "query" to query.orEmpty(),
                "filters" to (searchParams?.let { mapFilters(it) } ?: ""),
                "facets" to listOf("*"),
                "page" to page,
                "hitsPerPage" to limit
            )
        )
        // requireNotNull throws when the body parses to null, and safeCall turns that into
        // Result.Error with code DEFAULT_ERROR.
        val response = requireNotNull(moshi.adapter(AlgoliaResponseModel::class.java).fromJson(body.string()))
        Result.Success(algoliaMapper.map(response))
    }

    /**
     * Each suggestion's exact category matches become (suggested query, category, facet key).
     */
    suspend fun algoliaSuggestionsSearch(query: String): Result<AlgoliaSearchSuggestions> =
        NetworkRequestFactory.safeCall {
            // Suggestions use their own index and are capped at SUGGESTIONS_LIMIT hits.
            val body = algoliaApi.query(
                queryUrl(SUGGESTIONS_INDEX),
                mapOf("query" to query, "hitsPerPage" to SUGGESTIONS_LIMIT)
            )
            val response = requireNotNull(
                moshi.adapter(AlgoliaSearchSuggestionsResponseModel::class.java).fromJson(body.string())
            )
            // The suggested query is the first hit's query, or null when there are no hits. As an
            // example, a hit with query "sham" and exact match key "cat" with value "Hair" yields
            // ("sham", Category("Hair", "Hair"), "cat"). Matches without a value are dropped.
            Result.Success(
                AlgoliaSearchSuggestions(
                    response.hits.firstOrNull()?.query,
                    response.hits.flatMap { hit ->
                        hit.mozanta_watsons_product_ae?.facets?.exact_matches.orEmpty()
                            .flatMap { (key, matches) ->
                                matches.mapNotNull { match ->
                                    match.value?.let { Triple(hit.query.orEmpty(), Category(it, it), key) }
                                }
                            }
                    }
                )
            )
        }

    /**
     * Algolia filter syntax: brand, category and each selected facet joined with AND; the values
     * of one term facet joined with OR, a range facet as "key:min TO max".
     */
    private fun mapFilters(searchParams: SearchParams): String {
        // For example, brand b1, category c2 and a price range with only selectedMinValue 10 and
        // maxValue 50 give: brand.id:"b1" AND categories_id:"c2" AND price:10.0 TO 50.0.
        val filters = mutableListOf<String>()
        searchParams.brandId?.takeIf { it.isNotBlank() }?.let { filters.add("brand.id:\"$it\"") }
        // add() returns a non-null Boolean, so the elvis branch runs only when
        // algoliaCategoryFilter is null. A category filter from the search therefore wins over
        // categoryId.
        searchParams.algoliaCategoryFilter?.let { (key, value) -> filters.add("$key:\"$value\"") }
            ?: searchParams.categoryId?.takeIf { it.isNotBlank() }?.let { filters.add("categories_id:\"$it\"") }
        searchParams.filterBy?.forEach { facet ->
            if (facet.filterType == FilterType.Range.name) {
                facet.facetRange?.let {
                    // Each bound uses the selected value first, then the facet's own bound, then
                    // 0.0.
                    filters.add("${facet.filterName}:${it.selectedMinValue ?: it.minValue ?: 0.0} TO ${it.selectedMaxValue ?: it.maxValue ?: 0.0}")
                }
            } else {
                // A term facet with no values adds nothing. Ids r and b for color give (color:"r"
                // OR color:"b").
                facet.facetValues?.takeIf { it.isNotEmpty() }?.let { values ->
                    filters.add(values.joinToString(" OR ", "(", ")") { "${facet.filterName}:\"${it.id}\"" })
                }
            }
        }
        // With no filters collected the result is "", which is the same as no filter.
        return filters.joinToString(" AND ")
    }

    /**
     * For example, index X gives "<host>/1/indexes/X/query".
     */
    private fun queryUrl(index: String) = "$ALGOLIA_HOST/1/indexes/$index/query"

    companion object {
        private const val ALGOLIA_HOST = "https://search.algolia.example"
        private const val PRODUCT_INDEX = "mozanta_watsons_product_ae"
        private const val SUGGESTIONS_INDEX = "mozanta_watsons_product_ae_query_suggestions"
        private const val SUGGESTIONS_LIMIT = 5
    }
}
