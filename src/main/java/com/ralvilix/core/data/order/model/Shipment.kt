/*
 * A shipment record with address id, new-address flag, shipment id and shipping method, each
 * nullable so that absent JSON keys read as null.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Shipment(
    @Json(name = "addressId") val addressId: String?,
    @Json(name = "newAddress") val newAddress: Boolean?,
    @Json(name = "shipmentId") val shipmentId: String?,
    @Json(name = "shippingMethod") val shippingMethod: String?
)
