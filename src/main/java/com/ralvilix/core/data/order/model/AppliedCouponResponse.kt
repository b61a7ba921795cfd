/*
 * Holds a coupon result read from JSON, with each property bound by @Json to the key of the same
 * name; only message may be null, so its adapter requires the other six keys.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppliedCouponResponse(
    @Json(name = "couponCode")
    val couponCode: String,
    @Json(name = "couponId")
    val couponId: String,
    @Json(name = "discountAmount")
    val discountAmount: Double,
    @Json(name = "discountPercentage")
    val discountPercentage: Double,
    @Json(name = "message")
    val message: String?,
    @Json(name = "promotionId")
    val promotionId: String,
    @Json(name = "promotionTitle")
    val promotionTitle: String
)
