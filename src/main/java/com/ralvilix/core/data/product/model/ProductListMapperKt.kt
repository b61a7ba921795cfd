@file:JvmName("ProductListMapperKt")

package com.ralvilix.core.data.product.model

import com.ralvilix.core.domain.order.model.Adjustment
import com.ralvilix.core.domain.product.model.ApplicablePromotions
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.domain.product.model.ProductDetails
import com.ralvilix.core.domain.product.model.Promotion
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.digital.core.util.extension.safeGet
import com.ralvilix.core.data.MediaResponse

internal fun mapProductDetail(model: ProductResponse): Product {
  val basePrice = model.priceInfo?.basePrice ?: 0.0
  val sellingPrice: Double = model.priceInfo?.singleQuantityPrice?.grossPrice ?: 0.0
  return Product(
    productId = model.productId ?: model.id ?: "",
    skuId = model.defaultSKU ?: model.skuId ?: "",
    productName = model.name ?: model.itemName ?: "",
    shortDescription = model.description ?: "",
    brandName = model.brand,
    thumbImageUrl = model.media ?: model.itemImageUrl ?: "",
    imageList = mapImageList(model.medias),
    promotion = mapPromotion(model.priceInfo),
    hasMoreVariants = model.moreVariantsAvailable ?: false,
    badgeList = model.badges?.let { mapBadges(it, 100.0 - sellingPrice / basePrice * 100.0) }
      ?: emptyList(),
    salePrice = sellingPrice,
    actualPrice = basePrice,
    stockType = mapStockType(model.stockStatus),
    stock = model.stock ?: 0,
    quantitySelected = model.quantity ?: 0,
    colorVariants = mapColorVariants(model.variants),
    availableForHD = model.availableForHD ?: false,
    availableForCnC = model.availableForCnc ?: false,
    isInWishlist = model.isInWishlist,
    productDetails = mapRetailerDetail(model.retailerExtensions),
    subTotalPrice = model.priceInfo?.discountedSubTotal ?: 0.0,
    adjustmentList = model.priceInfo?.adjustments?.map {
      Adjustment(it.adjustmentName ?: "", it.grossPrice ?: 0.0)
    } ?: emptyList(),
    parentCategories = model.parentCategories ?: emptyList(),
    shareUrl = model.landingPageBaseUrl ?: "",
    applicablePromotions = model.priceInfo?.applicablePromotions?.map {
      ApplicablePromotions(
        it.id ?: "",
        it.title ?: "",
        it.description ?: "",
        it.externalId ?: "",
        it.startDate ?: "",
        it.endDate ?: "",
        it.indefinite ?: false
      )
    } ?: emptyList(),
    promotionDescription = model.promotionDescription
  )
}

/**
 * An unknown or null stock status maps to OutOfStock.
 */
private fun mapStockType(stockStatus: String?) =
  StockType.values().find { it.name == stockStatus } ?: StockType.OutOfStock

private fun mapPromotion(priceInfoResponse: PriceInfoResponse?): Promotion? {
  if (priceInfoResponse == null) return null
  // A null or empty callout message gives no Promotion.
  priceInfoResponse.maxBenefitInfo?.calloutMessage?.let {
    if (it.isNotEmpty()) {
      return Promotion(message = it)
    }
  }
  return null
}

private fun mapBadges(listResponse: List<BadgeResponse>, discount: Double): List<Badge> {
  // Badges without a type are dropped. "Static" badges always get a discount of 0.0.
  return listResponse.filter { it.type != null }.map {
    Badge(
      discountPercentage = if (it.type == "Static") 0.0 else discount,
      imageUrl = it.badgeImageUrl ?: "",
      type = it.type ?: ""
    )
  }
}

private fun mapImageList(medias: List<MediaResponse>?): List<String> {
  val list = ArrayList<String>()
  // A null media list yields an empty list. Each entry is the large URL only.
  list.addAll(medias?.map { it.largeMediaUrl } ?: ArrayList())
  return list
}


private fun mapColorVariants(colorVariantList: ColorResponse?): List<ColorVariant> {
  val selectedId = colorVariantList?.selectedVariant?.itemId
  // Variants are listed only when colorIdentified is true, and selected marks the option whose
  // itemId matches selectedVariant.
  return if (colorVariantList?.colorIdentified.safeGet()) {
    colorVariantList?.options?.map {
      ColorVariant(
        colorCode = it.code.safeGet().trim(),
        variantName = it.name.safeGet(),
        productId = it.itemId.safeGet(),
        isSelected = it.itemId == selectedId
      )
    } ?: listOf()
  } else emptyList()
}

private fun mapRetailerDetail(retailerExtensions: RetailerExtensions?): ProductDetails {
  return ProductDetails(
    listOfNotNull(
      retailerExtensions?.placeOfOrigin,
      retailerExtensions?.directions,
      retailerExtensions?.ingredients,
      retailerExtensions?.dimensions,
      retailerExtensions?.keyFeatures,
    ).map { mapContentObject(it) }
  )
}

private fun mapContentObject(contentObject: ContentObject): ProductDetail {
  return ProductDetail(
    title = contentObject.title ?: "",
    sections = contentObject.contents.map { Section(title = it.name ?: "", bulletPoints = it.value ?: listOf()) }
  )
}
