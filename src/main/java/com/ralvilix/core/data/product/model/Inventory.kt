/*
 * Holds stock fields decoded from JSON; each is nullable, so an absent or null key leaves it null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter, Moshi uses InventoryJsonAdapter in this package; both sold counts are kept
 * as strings.
 */
@JsonClass(generateAdapter = true)
data class Inventory(
    @Json(name = "in_stock")
    val in_stock: Boolean?,

    @Json(name = "is_low_stock")
    val is_low_stock: Boolean?,

    @Json(name = "quantity")
    val quantity: Int?,

    @Json(name = "sold_count")
    val sold_count: String?,

    @Json(name = "sold_count_30days")
    val sold_count_30days: String?,

    @Json(name = "pre_order")
    val pre_order: Boolean?,

    @Json(name = "perpetual")
    val perpetual: Boolean?
)
