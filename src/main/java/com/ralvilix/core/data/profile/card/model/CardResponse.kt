/*
 * Card record from the server. All five fields are required non-null strings, and CardMapper
 * expects cardExpiry to be month and year joined by a hyphen.
 */
package com.ralvilix.core.data.profile.card.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardResponse(
    @Json(name = "cardId") val cardId: String,
    @Json(name = "cardType") val cardType: String,
    @Json(name = "maskedCardNumber") val maskedCardNumber: String,
    @Json(name = "cardHolderName") val cardHolderName: String,
    @Json(name = "cardExpiry") val cardExpiry: String,
)
