/*
 * Models a JSON response that pairs a coupon result with an order, and uses
 * @JsonClass(generateAdapter = true) so that Moshi picks up the matching adapter classes named
 * after each type.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderWithCouponResponse(

    @Json(name = "coupon")
    val couponResponse: CouponResponse,

    @Json(name = "order")
    val orderResponse: OrderResponse
)
{
    /**
     * Both couponCode and success must be present and non-null when read, while errorCode and
     * message may be null or absent.
     */
    @JsonClass(generateAdapter = true)
    data class CouponResponse(

        @Json(name = "couponCode")
        val couponCode: String,

        @Json(name = "errorCode")
        val errorCode: String?,

        @Json(name = "message")
        val message: String?,

        @Json(name = "success")
        val isSuccess: Boolean
    )
}
