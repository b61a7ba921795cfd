/*
 * Holds a shipment as returned in responses. Every property is nullable, so a missing or null key
 * decodes to null rather than failing. The annotation has Moshi use a dedicated adapter for the
 * class.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.product.model.PriceInfoResponse
import com.ralvilix.core.data.profile.address.model.AddressResponse
import com.ralvilix.core.data.store.model.StoreResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShipmentResponse(
    @Json(name="shipmentId")
    val shipmentId: String?,
    @Json(name="fulfilmentType")
    val fulfilmentType: String?,
    @Json(name="shippingMethod")
    val shippingMethod: String?,
    @Json(name="shippingAddress")
    val shippingAddress: AddressResponse?,
    @Json(name="collectionCenter")
    val collectionCenter: String?,
    @Json(name="collectionCenterName")
    val collectionCenterName: String?,
    @Json(name="storeDetails")
    val storeDetails: StoreResponse?,
    @Json(name="priceInfo")
    val priceInfoResponse: PriceInfoResponse?,
    @Json(name="history")
    val history: List<HistoryResponse>?,
)
