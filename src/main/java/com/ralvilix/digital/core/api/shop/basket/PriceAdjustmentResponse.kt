/*
 * Serializable price adjustment entry from a basket response: amount, adjustment and promotion
 * ids, promotion link, and an optional callout message.
 */
package com.ralvilix.digital.core.api.shop.basket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PriceAdjustmentResponse(
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("price_adjustment_id") val priceAdjustmentsId: String,
    @SerializedName("promotion_id") val promotionId: String,
    @SerializedName("promotion_link") val promotionLink: String,
    @SerializedName("c_callout_msg") val promotionMessage: String?
): Serializable
