/*
 * Serializable Gson model of one charge, holding an amount and a code. When constructed in Kotlin
 * without an amount, it defaults to 0.0.
 */
package com.ralvilix.digital.core.api.shop.customer.order

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Charges (
        @SerializedName("amount")
        val amount: Double = 0.0,
        @SerializedName("code")
        val code: String
        ): Serializable
{
}
