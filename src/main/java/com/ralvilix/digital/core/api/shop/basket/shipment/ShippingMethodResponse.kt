/*
 * Models one applicable shipping method from the JSON: its id, optional name, price, description,
 * one delivery date and optional dated options.
 */
package com.ralvilix.digital.core.api.shop.basket.shipment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * GetShippingMethodsAPI makes one DeliveryDate per c_deliveryDates entry, or one alone when the
 * list is null.
 */
data class ShippingMethodResponse(@SerializedName("id") val id : String , @SerializedName("name")val name : String?, @SerializedName("price") val price : Double, @SerializedName("description") val description : String,
                                  @SerializedName("deliveryDate") val deliveryDate : String, @SerializedName("c_deliveryDates") val c_deliveryDates : ArrayList<DeliveryDatesReponse>? = ArrayList()) : Serializable
