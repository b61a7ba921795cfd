/*
 * Serializable Gson model of delivery information: name, description and deliveryDate. Only name
 * is declared nullable.
 */
package com.ralvilix.digital.core.api.shop.customer.order

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeliveryDetails (
        @SerializedName("name")
        val name: String?,
        @SerializedName("description")
        val description: String,
        @SerializedName("deliveryDate")
        val deliveryDate: String
): Serializable
{
}
