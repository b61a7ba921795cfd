/*
 * Holds the pricing block of a product response as Moshi decodes it: plain amounts and flags,
 * nested price, tax and shipping objects, and lists of adjustments and promotions, with no logic
 * of its own.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds this adapter at compile time. Every property is nullable, so a key that is
 * null or absent decodes to null. The Any? fields take whatever JSON shape arrives: map, list,
 * string, Double, boolean or null, so callers must check the runtime type before use.
 */
@JsonClass(generateAdapter = true)
data class PriceInfoResponse(
    @Json(name = "maxBenefitInfo") val maxBenefitInfo: MaxBenefitInfo?,
    @Json(name = "basePrice") val basePrice: Double?,
    @Json(name = "currencyCode") val currencyCode: Any?,
    @Json(name = "discount") val discount: Any?,
    @Json(name = "discountPercentage") val discountPercentage: Double?,
    @Json(name = "discountPercentageWithSalePrice") val discountPercentageWithSalePrice: Double?,
    @Json(name = "discountedSubTotal") val discountedSubTotal: Double?,
    @Json(name = "discountedItemSubTotal") val discountedItemSubTotal: Double?,
    @Json(name = "discounted") val discounted: Boolean?,
    @Json(name = "listPrice") val listPrice: Double?,
    @Json(name = "grossPrice") val grossPrice: Double?,
    @Json(name = "subTotal") val subTotal: SubTotal?,
    @Json(name = "discountedShippingCharge") val discountedShippingCharge: DiscountedShippingCharge?,
    @Json(name = "netPrice") val netPrice: Double?,
    @Json(name = "onSale") val onSale: Boolean?,
    @Json(name = "orderDiscountShare") val orderDiscountShare: Any?,
    @Json(name = "salePrice") val salePrice: Double?,
    @Json(name = "salePriceDiscount") val salePriceDiscount: Double?,
    @Json(name = "tax") val tax: Tax?,
    @Json(name = "singleQuantityPrice") val singleQuantityPrice: SingleQuantityPriceResponse?,
    @Json(name = "adjustments") val adjustments: List<AdjustmentResponse>?,
    @Json(name = "closenessQualifiers") val closenessQualifiers: List<ClosenessQualifier>?,
    @Json(name = "applicablePromotions") val applicablePromotions: List<ApplicablePromotionsResponse>?,
)
