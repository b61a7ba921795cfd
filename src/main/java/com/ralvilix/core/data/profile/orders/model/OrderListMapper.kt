/*
 * Turns an OrderListResponse into domain orders by mapping each entry with mapOrderResponse, and a
 * null orders field yields an empty list.
 */
package com.ralvilix.core.data.profile.orders.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.order.model.mapOrderResponse
import com.ralvilix.core.domain.order.model.Order

class OrderListMapper : ModelMapper<OrderListResponse, List<Order>> {
    override fun map(responseModel: OrderListResponse): List<Order> =
        responseModel.orders?.map {
            mapOrderResponse(it)
        } ?: emptyList()
}
