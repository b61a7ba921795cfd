/*
 * Holds a search-suggestion reply where both the nested object and the query string may be absent
 * or null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlgoliaSearchSuggestionsModel(
    @Json(name = "mozanta_watsons_product_ae")
    val mozanta_watsons_product_ae: Mozanta_watsons_product_ae?,
    @Json(name = "query")
    val query: String?
)
