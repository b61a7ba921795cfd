/*
 * Gson model of the card details inside a saved instrument. The service sends only a masked
 * number, with the month as an Int and the year as a Long.
 */
package com.ralvilix.digital.core.api.shop.customer.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentCardResponse(
        @SerializedName("card_type")
        val card_type: String,

        @SerializedName("holder")
        val holder: String,

        @SerializedName("masked_number")
        val masked_number: String,

        @SerializedName("expiration_month")
        val expiration_month: Int,

        @SerializedName("expiration_year")
        val expiration_year: Long
) : Serializable
