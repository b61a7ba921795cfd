/*
 * Holds a payment gateway URL and a map of signed string values. Either one may be null.
 */
package com.ralvilix.core.data.profile.card.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignedCardResponse(
    @Json(name = "paymentGatewayUrl") val paymentGatewayUrl: String?,
    @Json(name = "signedData") val signedData: Map<String, String>?
)
