/*
 * Request body holding only the card holder name, sent under the JSON key cardHolderName.
 */
package com.ralvilix.core.data.profile.card.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardRequestBody(
    @Json(name = "cardHolderName") val cardHolderName: String
)
