/*
 * Gson model linking an entry id and a product_id to an untyped product object; it is Serializable
 * so it can be stored or passed whole.
 */
package com.ralvilix.digital.core.api.shop.customer

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CustomerProduct(
    @SerializedName("id") val id: String,
    @SerializedName("product_id") val product_id: String,
    @SerializedName("product") val product : Any
) : Serializable
