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
    id = model.productId ?: model.id ?: "",
    skuId = model.defaultSKU ?: model.skuId ?: "",
    entityName = model.name ?: model.itemName ?: "",
    entityDescription = model.description ?: "",
    permalink = model.brand,
    entityImagePath = model.media ?: model.itemImageUrl ?: "",
    entityImagesPath = mapImageList(model.medias),
    promotion = mapPromotion(model.priceInfo),
    moreDetailsUrlState = model.moreVariantsAvailable ?: false,
    productBadgeList = model.badges?.let { mapBadges(it, 100.0 - sellingPrice / basePrice * 100.0) }
      ?: emptyList(),
    entityPrice = sellingPrice,
    price = basePrice,
    stockType = mapStockType(model.stockStatus),
    totalStock = model.stock ?: 0,
    minimumQuantity = model.quantity ?: 0,
    colorVariantList = mapColorVariants(model.variants),
    availableForHD = model.availableForHD ?: false,
    availableForCnc = model.availableForCnc ?: false,
    wishListState = model.isInWishlist,
    productDetails = mapRetailerDetail(model.retailerExtensions),
    discountedSubTotal = model.priceInfo?.discountedSubTotal ?: 0.0,
    adjustments = model.priceInfo?.adjustments?.map {
      Adjustment(it.adjustmentName ?: "", it.grossPrice ?: 0.0)
    } ?: emptyList(),
    parentCategories = model.parentCategories ?: emptyList(),
    landingPageUrl = model.landingPageBaseUrl ?: "",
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
      return Promotion(calloutMessage = it)
    }
  }
  return null
}

private fun mapBadges(listResponse: List<BadgeResponse>, discount: Double): List<Badge> {
  // Badges without a type are dropped. "Static" badges always get a discount of 0.0.
  return listResponse.filter { it.type != null }.map {
    Badge(
      discount = if (it.type == "Static") 0.0 else discount,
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
  return if (safeGet(colorVariantList?.colorIdentified)) {
    colorVariantList?.options?.map {
      ColorVariant(
        color = safeGet(it.name),
        itemId = safeGet(it.itemId),
        sku = safeGet(it.code).trim(),
        selected = it.itemId == selectedId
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
    sections = contentObject.contents.map { Section(content = it.name ?: "", bullets = it.value ?: listOf()) }
  )
}
