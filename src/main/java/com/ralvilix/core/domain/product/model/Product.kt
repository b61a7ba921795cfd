/*
 * Holds one product's catalogue, pricing, stock and selection data as a serializable value.
 * ProductDetails, variants, badges and adjustments nest inside it.
 */
package com.ralvilix.core.domain.product.model

import com.ralvilix.core.domain.order.model.Adjustment
import java.io.Serializable

/**
 * Java serialization of a Product also writes every nested object, so each one's runtime type must
 * be Serializable. Stock stays private, so callers read it only through getStock.
 */
data class Product(
    val productId: String,
    val skuId: String,
    val productName: String,
    val shortDescription: String,
    val brandName: String?,
    val thumbImageUrl: String?,
    val imageList: List<String>,
    val badgeList: List<Badge>,
    val salePrice: Double,
    val actualPrice: Double,
    val subTotalPrice: Double,
    val promotion: Promotion? = null,
    val hasMoreVariants: Boolean = false,
    val stockType: StockType,
    private val stock: Int,
    val quantitySelected: Int,
    val colorVariants: List<ColorVariant>,
    val availableForHD: Boolean,
    val availableForCnC: Boolean,
    val isInWishlist: Boolean?,
    val productDetails: ProductDetails,
    var parentCategories: List<String>,
    val adjustmentList: List<Adjustment>,
    val shareUrl: String,
    val applicablePromotions: List<ApplicablePromotions>,
    val promotionDescription: String?,
    val isHeader: Boolean? = false,
) : Serializable {
    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy, and a copy
     * starts again at PDP.
     */
    var productClickType: ProductClickType = ProductClickType.PDP

    // Reported stock is capped at 100.
    fun getStock(): Int = if (stock>100) 100 else stock
}
