/*
 * Groups a shipment's product lines with an invoice number.
 */
package com.ralvilix.digital.core.api.shop.customer.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * invoiceNo is a var, so it can be assigned after construction.
 */
data class ShipmentInOMS(
    @SerializedName("shipmentLines")
    val shipmentLines:ArrayList<ProductInOMS> = arrayListOf(),
    @SerializedName("invoiceNo")
    var invoiceNo:String? = null,
): Serializable
