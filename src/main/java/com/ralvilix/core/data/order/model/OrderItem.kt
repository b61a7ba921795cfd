/*
 * Identifies one ordered product by its product and SKU ids, with an optional quantity that
 * defaults to null.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItem(
    @Json(name = "productId")
    val productId: String,

    @Json(name = "skuId")
    val skuId: String,

    @Json(name = "quantity")
    val quantity: Int? = null
)
