package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.domain.order.model.OrderWithCoupon

/**
 * Combines the order and the coupon result into one domain object. The order part is delegated to
 * orderMapper.
 */
class OrderWithCouponMapper(
    private val orderMapper: OrderMapper
) : ModelMapper<OrderWithCouponResponse, OrderWithCoupon> {
    override fun map(responseModel: OrderWithCouponResponse): OrderWithCoupon {
        return OrderWithCoupon(
            order = orderMapper.map(responseModel.orderResponse),
            coupon = mapCoupon(responseModel.couponResponse)
        )
    }

    /**
     * Copies the coupon fields one to one. isSuccess becomes couponSuccess, and message and
     * errorCode get the "coupon" prefix.
     */
    private fun mapCoupon(couponResponse: OrderWithCouponResponse.CouponResponse): Coupon {
        return Coupon(
            couponCode = couponResponse.couponCode,
            couponSuccess = couponResponse.isSuccess,
            couponMessage = couponResponse.message,
            couponErrorCode = couponResponse.errorCode
        )
    }
}
