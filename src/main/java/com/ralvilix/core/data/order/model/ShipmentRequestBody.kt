/*
 * Request payload pairing a required fulfilmentType string with a required, non-null list of
 * ShipmentRequest entries.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShipmentRequestBody(
    @Json(name = "fulfilmentType") val fulfilmentType: String,
    @Json(name = "shipments") val shipments: List<ShipmentRequest>
)
