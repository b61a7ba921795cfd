/*
 * JSON shape of the order list payload, where both fields are nullable so missing keys parse as
 * null.
 */
package com.ralvilix.core.data.profile.orders.model

import com.ralvilix.core.data.order.model.OrderResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderListResponse(
    @Json(name = "totalRecords")
    val totalRecords: Int?,
    @Json(name = "orders")
    val orders: List<OrderResponse>?
)
