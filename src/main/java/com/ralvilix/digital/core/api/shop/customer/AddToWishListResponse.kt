/*
 * Gson result of adding a wishlist item: a fault when the request failed, the product_id that was
 * stored, and _flash notices such as ProductAlreadyOnList.
 */
package com.ralvilix.digital.core.api.shop.customer

import com.ralvilix.digital.core.model.Fault
import com.ralvilix.digital.core.model.Flash
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class AddToWishListResponse(
    @SerializedName("fault")
    val fault: Fault,
    @SerializedName("product_id")
    val product_id: String,
    @SerializedName("_flash")
    val flash: ArrayList<Flash>? = ArrayList()
) : Serializable
