/*
 * Gson-mapped, Serializable record of a coupon applied to a basket, holding its code and coupon
 * item ID.
 */
package com.ralvilix.digital.core.api.shop.basket

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AppliedCoupon(
        @SerializedName("code")
        val code: String,

        @SerializedName("coupon_item_id")
        val coupon_item_id: String) : Serializable
