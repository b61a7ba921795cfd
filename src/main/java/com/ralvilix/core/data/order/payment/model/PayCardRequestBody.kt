/*
 * Describes the JSON body of a card payment request for Moshi; the payment method and the
 * billing-address flag have defaults.
 */
package com.ralvilix.core.data.order.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If a defaulted key is absent, the paired adapter fills it in through the default-argument
 * constructor.
 */
@JsonClass(generateAdapter = true)
data class PayCardRequestBody(
    @Json(name = "cardHolderName") val cardHolderName: String,
    @Json(name = "paymentMethod") val paymentMethod: String = "CreditCard",
    @Json(name = "newCard") val newCard: Boolean,
    @Json(name = "saveCard") val saveCard: Boolean,
    @Json(name = "savedCardId") val savedCardId: String?,
    @Json(name = "billingAddressSameAsShipping") val billingAddressSameAsShipping: Boolean = true,
)
