/*
 * Holds the pricing block of a product as read from snake_case JSON, with every field nullable so
 * absent keys become null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Json names fix the wire keys, so renaming a property leaves the JSON unchanged.
 */
@JsonClass(generateAdapter = true)
data class Pricing(
    @Json(name = "on_sale")
    val on_sale: Boolean?,
    @Json(name = "base_price")
    val base_price: Double?,
    @Json(name = "sale_price")
    val sale_price: Double?,
    @Json(name = "discount_percentage")
    val discount_percentage: Double?,
    @Json(name = "currency_code")
    val currency_code:MultiLingualDataModel?,
    @Json(name = "promotion_callout")
    val promotion_callout: String?,
)
