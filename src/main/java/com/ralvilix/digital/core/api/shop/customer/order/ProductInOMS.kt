/*
 * Describes one ordered product line with three price figures, an optional image and a quantity.
 */
package com.ralvilix.digital.core.api.shop.customer.order

import com.ralvilix.digital.core.api.shop.product.Image
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Prices and quantity default to zero and the image to null when they are omitted in Kotlin calls.
 */
data class ProductInOMS (
    @SerializedName("itemID")
    val itemID:String,
    @SerializedName("productName")
    val productName:String,
    @SerializedName("c_salesPrice")
    val c_salesPrice:Double = 0.0,
    @SerializedName("price")
    val price:Double = 0.0,
    @SerializedName("c_standartPrice")
    val c_standartPrice:Double = 0.0,
    @SerializedName("c_image")
    val c_image: Image? = null,
    @SerializedName("qty")
    val qty:Int = 0
):Serializable
