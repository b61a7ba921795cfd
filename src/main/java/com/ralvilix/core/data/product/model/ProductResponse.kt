/*
 * Holds one product record as Moshi reads it from JSON, with prices, media, variants, retailer
 * extensions and badges kept in their own nested response types. Each @Json name fixes the JSON
 * key, so a property can be renamed in Kotlin, as brandName becomes brand and inWishList becomes
 * isInWishlist.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.MediaResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi codegen builds the adapter for this class. Every property is
 * nullable and has no default, so a missing key or a JSON null both give null rather than an
 * error.
 */
@JsonClass(generateAdapter = true)
data class ProductResponse(
    @Json(name = "id") val id: String?,
    @Json(name = "productId") val productId: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "itemName") val itemName: String?,
    @Json(name = "brandName") val brand: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "defaultSKU") val defaultSKU: String?,
    @Json(name = "skuId") val skuId: String?,
    @Json(name = "priceInfo") val priceInfo: PriceInfoResponse?,
    @Json(name = "promotionDescription") val promotionDescription: String?,
    @Json(name = "media") val media: String?,
    @Json(name = "itemImageUrl") val itemImageUrl: String?,
    @Json(name = "medias") val medias: List<MediaResponse>?,
    @Json(name = "moreVariantsAvailable") val moreVariantsAvailable: Boolean?,
    @Json(name = "newProduct") val newProduct: Boolean?,
    @Json(name = "onlineExclusive") val onlineExclusive: Boolean?,
    @Json(name = "variants") val variants: ColorResponse?,
    @Json(name = "availableForHD") val availableForHD: Boolean?,
    @Json(name = "availableForCnc") val availableForCnc: Boolean?,
    @Json(name = "retailerExtensions") val retailerExtensions: RetailerExtensions?,
    @Json(name = "stockStatus") val stockStatus: String?,
    @Json(name = "landingPageBaseUrl") val landingPageBaseUrl: String?,
    @Json(name = "stock") val stock: Int?,
    @Json(name = "quantity") val quantity: Int?,
    @Json(name = "inWishList") val isInWishlist: Boolean?,
    @Json(name = "parentCategories") val parentCategories: List<String>?,
    @Json(name = "badges") val badges: List<BadgeResponse>?
)
