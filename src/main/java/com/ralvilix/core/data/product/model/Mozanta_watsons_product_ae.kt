/*
 * Holds an optional Facets value read from the JSON name facets.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json

data class Mozanta_watsons_product_ae(
    @Json(name = "facets")
    val facets: Facets?,
)
