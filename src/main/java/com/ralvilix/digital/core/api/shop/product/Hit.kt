/*
 * Holds one product or line-item record parsed by Gson, where each SerializedName annotation maps
 * a JSON key to a constructor property. Because every parameter has a default, Kotlin also
 * generates a no-arg constructor, so Gson starts from these defaults and keys absent from the JSON
 * keep them. An explicit JSON null is still written through reflection, even into non-null types
 * such as String. Java serialization of a Hit succeeds only if each non-null nested object is
 * itself Serializable.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Only c_promotionDetails, hitType and representedProduct are var, so they can be reassigned after
 * parsing. The generated equals and hashCode read them too, so changing one while the Hit sits in
 * a HashSet or HashMap key leaves it in the wrong bucket.
 */
data class Hit(
    @SerializedName("product_id")
    val product_id: String = "",
    @SerializedName("item_id")
    val item_id: String = "",
    @SerializedName("product_name")
    val product_name: String = "",
    @SerializedName("gift_message")
    val gift_message: String? = null,
    @SerializedName("c_salesPrice")
    val c_salesPrice: Double = 0.0,
    @SerializedName("c_standartPrice")
    val c_standartPrice: Double = 0.0,
    @SerializedName("price")
    val price: Double = 0.0,
    @SerializedName("price_after_item_discount")
    val price_after_item_discount: Double = 0.0,
    @SerializedName("price_after_order_discount")
    val price_after_order_discount: Double? = 0.0,
    @SerializedName("c_image")
    val image: Image? = null,
    @SerializedName("image")
    val dImage: DImage? = null,
    @SerializedName("image_groups")
    val image_groups: ArrayList<String> = ArrayList(),
    @SerializedName("c_badge")
    val custom_badge: String = "",
    @SerializedName("c_isNew")
    val new_badge: String = "",
    @SerializedName("c_WOW")
    val wow_badge: String = "",
    @SerializedName("c_EXCLUSIVE")
    val exclusive_badge: String = "",
    @SerializedName("c_newLowerPrice")
    val lower_badge: Boolean = false,
    @SerializedName("c_isInWishList")
    val c_isInWishList: Boolean = false,
    @SerializedName("shipment_id")
    val shipment_id: String = "",
    @SerializedName("quantity")
    val quantity: Int = 0, //Product quantity
    @SerializedName("c_inventoryDetails")
    val c_inventoryDetails: Any? = null,
    @SerializedName("c_deliveryType")
    val c_deliveryType: String? = null,
    @SerializedName("option_items")
    val option_items: ArrayList<OptionItem> = ArrayList(),
    @SerializedName("price_adjustments")
    val priceAdjustments: ArrayList<PriceAdjustments>? = null,
    @SerializedName("c_promotionDetails")
    var c_promotionDetails: PromotionDetails? = null,
    @SerializedName("hit_type")
    var hitType: String = "",
    @SerializedName("represented_product")
    var representedProduct: RepresentedProduct? = null,
    @SerializedName("c_selectedColor")
    val selectedColor: CommonVariant? = null,
    @SerializedName("c_selectedSize")
    val selectedSize: CommonVariant? = null,
    @SerializedName("c_priceRange")
    val c_priceRange: CustomPriceRange? = null,
    @SerializedName("c_color")
    val c_color: String? = null,
    @SerializedName("c_size")
    val c_size: String? = null,
    @SerializedName("c_shortDescription")
    val c_shortDescription: String? = null
) : Serializable
