/*
 * Retrofit declarations for the two order endpoints, both returning the shared response envelope
 * that callers must check for success and data.
 */
package com.ralvilix.core.data.profile.orders

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.model.OrderResponse
import com.ralvilix.core.data.profile.orders.model.OrderListResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface UserOrderApi {

    /**
     * size is 20 unless a caller passes it, and encoded = true puts the values into the query
     * without further percent-encoding.
     */
    @GET("/api/v1/users/orders")
    suspend fun getMyOrders(
        @Query(value = "status", encoded = true) status: String,
        @Query(value = "locale", encoded = true) locale: String,
        @Query(value = "page", encoded = true) page: Int,
        @Query(value = "size", encoded = true) size: Int = 20
    ): MozComResponseEntity<OrderListResponse>

    @GET("/api/v1/users/orders/{orderNo}")
    suspend fun getOrderDetails(
        @Path("orderNo") orderNo: String
    ): MozComResponseEntity<OrderResponse>
}
