/*
 * Holds one delivery date option for a shipping method, read by Gson from JSON with a display date
 * and disabled flag.
 */
package com.ralvilix.digital.core.api.shop.basket.shipment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeliveryDatesReponse(
    @SerializedName("shippingID") val shippingID: String,
    @SerializedName("formattedDate")val formattedDate: String,
    @SerializedName("isDisabled") val isDisabled: Boolean = false
) : Serializable
