/*
 * Request payload for one shipment, keyed by the only non-null field, shipmentId. The address (by
 * id or as an inline AddressRequestBody), the new-address flag, shipping method, store id and
 * contact details are all nullable and may be omitted.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShipmentRequest(
    @Json(name = "shipmentId") val shipmentId: String,
    @Json(name = "addressId") val addressId: String?,
    @Json(name = "address") val address: AddressRequestBody?,
    @Json(name = "newAddress") val newAddress: Boolean?,
    @Json(name = "shippingMethod") val shippingMethod: String?,
    @Json(name = "storeId") val storeId: String?,
    @Json(name = "contactDetails") val contactDetails: ContactDetails?
)
