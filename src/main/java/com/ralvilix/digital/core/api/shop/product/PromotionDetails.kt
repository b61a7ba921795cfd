/*
 * Serializable Gson model holding a promotion count and a nullable list of Promotion entries read
 * from the "promotions" key.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable


data class PromotionDetails (
        @SerializedName("count") val count: Int = 0,
        @SerializedName("promotions") val promotions: ArrayList<Promotion>? = arrayListOf()
) : Serializable
