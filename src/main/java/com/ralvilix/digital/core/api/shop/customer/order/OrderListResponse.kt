/*
 * Wraps a list of order summaries together with a fault object and a total count.
 */
package com.ralvilix.digital.core.api.shop.customer.order

import com.ralvilix.digital.core.model.Fault
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Callers must parse total themselves and null-check data.
 */
data class OrderListResponse(
    @SerializedName("fault")
    val fault: Fault,
    @SerializedName("total")
    val total: String,
    @SerializedName("data")
    val data: ArrayList<OrderListItem>? = arrayListOf()
) : Serializable
