/*
 * Gson-mapped, serializable product variant with its type from _type, link, orderability, product
 * id, optional price and variation values; link and price have defaults when it is built in
 * Kotlin.
 */
package com.ralvilix.digital.core.model.product

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Variant(
    @SerializedName("_type")
    val type: String,
    @SerializedName("link")
    val link: String = "",
    @SerializedName("orderable")
    val orderable: Boolean,
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("price")
    val price: Double? = 0.0,
    @SerializedName("variation_values")
    val variationValues: VariationValues
) : Serializable
