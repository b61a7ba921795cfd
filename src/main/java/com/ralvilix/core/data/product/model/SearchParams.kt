/*
 * Mutable search criteria whose fields all default to null, so an empty instance can be created
 * and filled in step by step before use.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchParams(
    @Json(name = "brandId") var brandId : String? = null,
    @Json(name = "searchTerm") var searchTerm : String? = null,
    @Json(name = "categoryId") var categoryId : String? = null,
    @Json(name = "filterBy") var filterBy : List<FacetResponse>? = null,
    @Json(name = "algoliaCategoryFilter") var algoliaCategoryFilter : Pair<String, String>? = null
)
