/*
 * Models the JSON body of a product search: the products and their total count, the facets, the
 * selected filters and the sort options. Moshi generates the adapter and reads each property from
 * the key named in @Json.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductSearchResponse(
    @Json(name = "products")
    val productsList: List<ProductResponse>,
    @Json(name = "totalProductCount")
    val totalCount: Int,
    @Json(name = "allFacets")
    val facetResponses: List<FacetResponse>?,
    @Json(name = "selectedFilterBy")
    val selectedFilters: List<FacetResponse>?,
    @Json(name = "selectedSortBy")
    val selectedSortBy: String?,
    @Json(name = "availableSortOptions")
    val availableSortOptions: List<AvailableSortOption>?
)
