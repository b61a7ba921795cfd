package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.order.model.Order

/**
 * Whole-order mapping is handed to mapOrderResponse; this class only adapts it to ModelMapper.
 */
class OrderMapper : ModelMapper<OrderResponse, Order> {
    override fun map(responseModel: OrderResponse): Order = mapOrderResponse(responseModel)
}
