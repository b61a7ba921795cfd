/*
 * Pairs an Order with a Coupon in one data value, compared by both.
 */
package com.ralvilix.core.domain.order.model

data class OrderWithCoupon(
    val order: Order,
    val coupon: Coupon,
)
