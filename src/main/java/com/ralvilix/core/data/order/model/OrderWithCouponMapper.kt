/*
 * Combines an order and its coupon outcome into the domain OrderWithCoupon. The order part is
 * delegated to the injected OrderMapper, while the coupon part is copied field by field here. Each
 * call builds a new result and keeps no state.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.domain.order.model.OrderWithCoupon

class OrderWithCouponMapper(
    private val orderMapper: OrderMapper
) : ModelMapper<OrderWithCouponResponse, OrderWithCoupon> {
    /**
     * The order is mapped first, then the coupon; both come from the same response, and the result
     * holds both.
     */
    override fun map(responseModel: OrderWithCouponResponse): OrderWithCoupon {
        return OrderWithCoupon(
            order = orderMapper.map(responseModel.orderResponse),
            coupon = mapCoupon(responseModel.couponResponse)
        )
    }

    /**
     * Copies the coupon fields one to one; errorCode becomes error.
     */
    private fun mapCoupon(couponResponse: OrderWithCouponResponse.CouponResponse): Coupon {
        return Coupon(
            code = couponResponse.couponCode,
            isSuccess = couponResponse.isSuccess,
            message = couponResponse.message,
            error = couponResponse.errorCode
        )
    }
}
