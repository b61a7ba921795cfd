/*
 * Models a shipment's shipping methods response: the default method's ID and the applicable
 * methods that GetShippingMethodsAPI turns into delivery dates.
 */
package com.ralvilix.digital.core.api.shop.basket.shipment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ShippingMethodsResponse(@SerializedName("default_shipping_method_id") val default_shipping_method_id : String,
                                   @SerializedName("applicable_shipping_methods")val applicable_shipping_methods : ArrayList<ShippingMethodResponse> = ArrayList()
                                  ) : Serializable
