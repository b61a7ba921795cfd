/*
 * Holds a tax percentage and amount, both nullable; @JsonClass tells Moshi to use an adapter class
 * named TaxJsonAdapter.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class Tax(

        @Json(name = "taxPercentage")
        val taxPercentage: Double?,
        @Json(name = "amount")
        val amount: Double?
)
