/*
 * Holds one loyalty transaction from JSON; amount, billing time, points issued and store all
 * arrive as non-null strings.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionResponse(
    @Json(name = "amount")
    val amount: String,
    @Json(name = "billingTime")
    val billingTime: String,
    @Json(name = "pointsIssued")
    val pointsIssued: String,
    @Json(name = "store")
    val store: String
)
