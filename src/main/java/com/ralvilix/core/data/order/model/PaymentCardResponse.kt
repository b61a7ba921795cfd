/*
 * Holds card details read from a response, and every one of its five fields is nullable, so any of
 * them may be absent.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentCardResponse(

    @Json(name = "cardType")
    val cardType: String?,

    @Json(name = "cardNumber")
    val cardNumber: String?,

    @Json(name = "cardHolderName")
    val cardHolderName: String?,

    @Json(name = "expirationMonth")
    val expirationMonth: String?,

    @Json(name = "expirationYear")
    val expirationYear: String?
)
