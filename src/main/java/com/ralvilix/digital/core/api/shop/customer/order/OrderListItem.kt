/*
 * Holds one order summary parsed by Gson from the JSON keys named in each SerializedName
 * annotation.
 */
package com.ralvilix.digital.core.api.shop.customer.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Dates, status and collection time stay raw strings; the last three properties are nullable, so
 * readers must handle missing values.
 */
data class OrderListItem(
    @SerializedName("creation_date")
    val creation_date: String,
    @SerializedName("customer_name")
    val customer_name: String,
    @SerializedName("order_no")
    val order_no: String,
    @SerializedName("order_total")
    val order_total: Double,
    @SerializedName("c_status")
    val c_status: String,
    @SerializedName("c_item_count")
    val c_item_count: Int,
    @SerializedName("c_deliveryDetails")
    val c_deliveryDetails: DeliveryDetails?,
    @SerializedName("c_isScanAndGo")
    val c_isScanAndGo: Boolean? = false,
    @SerializedName("c_collectionTime")
    val c_collectionTime: String? = null
): Serializable
