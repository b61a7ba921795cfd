package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The count arrives as a string, so callers parse it themselves.
 */
@JsonClass(generateAdapter = true)
data class LoyaltyRedeemedResponse(
    /**
     * Number of points redeemed, as a string.
     */
    @Json(name = "pointsRedeemed")
    val pointsRedeemed: String,
)
