/*
 * Describes an order as it arrives in JSON, with nested line items, shipments, payments, price
 * info, coupons and removed items. Every property is nullable and has no default, so any key may
 * be absent or null without failing construction.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.product.model.PriceInfoResponse
import com.ralvilix.core.data.product.model.ProductResponse
import com.ralvilix.core.data.product.model.RemovedItemsResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderResponse(
    @Json(name="currency") val currency:String?,
    @Json(name="guestOrder") val guestOrder:Boolean?,
    @Json(name="id") val id:String?,
    @Json(name="lineItems") val lineItems:List<ProductResponse>?,
    @Json(name="orderDate") val orderDate:String?,
    @Json(name="orderNo") val orderNo:String?,
    @Json(name="status") val status:String?,
    @Json(name ="shipments") val shipments: List<ShipmentResponse>?,
    @Json(name ="payments") val payments: List<PaymentResponse>?,
    @Json(name ="priceInfo") val priceInfoResponse: PriceInfoResponse?,
    @Json(name ="balanceAmountForPayment") val balanceAmountForPayment: Double?,
    @Json(name ="appliedCoupons") val appliedCoupons: List<AppliedCouponResponse>?,
    @Json(name ="removedItems") val removedItems: List<RemovedItemsResponse>?
)
