/*
 * Gson model pairing a loyalty promotion id with its callout message text.
 */
package com.ralvilix.digital.core.api.shop.basket

import com.google.gson.annotations.SerializedName

data class LoyaltyApplicablePromotions(
    @SerializedName("promotionId") val promotionId: String = "",
    @SerializedName("calloutMsg") val calloutMsg: String = ""
)
