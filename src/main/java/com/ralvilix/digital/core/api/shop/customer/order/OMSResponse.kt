/*
 * Serializable Gson model of an order: its number, status, creation date, total, subtotal,
 * discounts, shipping total, and lists of order lines, shipments and charges. When built from
 * Kotlin, numeric fields default to 0.0 and lists to new empty ArrayLists, while the three strings
 * must always be supplied.
 */
package com.ralvilix.digital.core.api.shop.customer.order

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OMSResponse (
        @SerializedName("orderNo")
        val order_no: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("creationDate")
        val creationDate: String,
        @SerializedName("total")
        val total: Double = 0.0,
        @SerializedName("orderSubTotal")
        val orderSubTotal: Double = 0.0,
        @SerializedName("discounts")
        val discounts: Double = 0.0,
        @SerializedName("shippingTotal")
        val shippingTotal: Double = 0.0,
        @SerializedName("orderLines")
        val orderLines: ArrayList<ProductInOMS> = arrayListOf(),
        @SerializedName("shipments")
        val shipments: ArrayList<ShipmentInOMS> = arrayListOf(),
        @SerializedName("charges")
        val charges: ArrayList<Charges> = arrayListOf()
        ): Serializable
{
}
