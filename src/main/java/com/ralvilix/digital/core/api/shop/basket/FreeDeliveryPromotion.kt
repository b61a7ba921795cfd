/*
 * Gson model for free-delivery promotion state: qualification flag, applied and approaching
 * messages, and progress percentage details.
 */
package com.ralvilix.digital.core.api.shop.basket

import com.google.gson.annotations.SerializedName

data class FreeDeliveryPromotion (
    @SerializedName("isApplied") val isQualified: Boolean = false,
    @SerializedName("appliedMessage") val appliedMessage: String = "",
    @SerializedName("approachingMessage") val approachingMessage: String = "",
    @SerializedName("percentage") val deliveryProgress: FreeDeliveryPercentage
)
