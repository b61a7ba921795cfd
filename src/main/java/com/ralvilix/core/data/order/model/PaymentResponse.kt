/*
 * Holds the payment section of an order: method name, redeemed loyalty and payment card, each
 * nullable, so a JSON key that is absent reads as null.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentResponse(
    @Json(name = "paymentMethod") val paymentMethod: String?,
    @Json(name = "loyalty") val loyalty: LoyaltyRedeemedResponse?,
    @Json(name = "paymentCard") val paymentCard: PaymentCardResponse?
)
