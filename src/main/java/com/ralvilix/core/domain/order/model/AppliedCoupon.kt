/*
 * Serializable record of one applied coupon with its discount amount and percentage.
 */
package com.ralvilix.core.domain.order.model

import java.io.Serializable

data class AppliedCoupon(
    val couponCode: String,
    val promotionTitle: String,
    val discountAmount: Double,
    val discountPercentage: Double
):Serializable
