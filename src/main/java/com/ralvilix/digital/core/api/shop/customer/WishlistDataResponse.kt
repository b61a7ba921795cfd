/*
 * Gson model of one customer product list, with its id, a type such as "wish_list", and its
 * product items.
 */
package com.ralvilix.digital.core.api.shop.customer

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WishlistDataResponse(
        @SerializedName("id")
        val id: String,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("customer_product_list_items")
        val customer_product_list_items: List<CustomerProduct>
) : Serializable
