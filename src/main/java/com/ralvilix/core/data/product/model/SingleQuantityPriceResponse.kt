/*
 * Wraps a single nullable gross price; Moshi maps it through
 * SingleQuantityPriceResponseJsonAdapter.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class SingleQuantityPriceResponse(

        @Json(name = "grossPrice")
        val grossPrice: Double?
)
