/*
 * Gson model giving whether a delivery percentage is enabled and its value.
 */
package com.ralvilix.digital.core.api.shop.basket

import com.google.gson.annotations.SerializedName

data class FreeDeliveryPercentage(
    @SerializedName("enabled") val isEnabled: Boolean,
    @SerializedName("value") val percentage: Int
)
