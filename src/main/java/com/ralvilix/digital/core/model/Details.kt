/*
 * Gson-mapped pair of product id and quantity, both nullable.
 */
package com.ralvilix.digital.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Details (
    @SerializedName("productId")
    val productId: String?,
    @SerializedName("quantity")
    val quantity: Double?
):Serializable
