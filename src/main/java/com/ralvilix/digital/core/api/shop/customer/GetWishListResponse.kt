/*
 * Gson model of the wishlist reply: an optional list of product lists plus a fault object.
 */
package com.ralvilix.digital.core.api.shop.customer

import com.ralvilix.digital.core.model.Fault
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetWishListResponse(
        @SerializedName("data")
        val data: List<WishlistDataResponse>? = null,
        @SerializedName("fault")
        val fault: Fault
) : Serializable
