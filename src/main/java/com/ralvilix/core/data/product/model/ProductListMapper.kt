/*
 * Turns a product search response into the domain search result: the total count, the mapped
 * products, the sort options and the filters. Sort and filter entries get their selection flags by
 * matching the available options against the selected values carried in the same response. Each
 * product goes through mapProductDetail, which ProductDetailsMapper also calls, so both mappers
 * yield products shaped the same way. All the functions are stateless and can be called in any
 * order.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.digital.core.util.extension.safeGet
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
import com.ralvilix.core.data.MediaResponse

class ProductListMapper : ModelMapper<ProductSearchResponse, ProductSearchResult> {
  override fun map(responseModel: ProductSearchResponse): ProductSearchResult {
    val items = responseModel.productsList
    
    return ProductSearchResult(
      availableProductsCount = responseModel.totalCount,
      productList = items.map { mapProductDetail(it) },
      sortList = mapSortList(
        responseModel.availableSortOptions, responseModel.selectedSortBy
      ),
      filterList = responseModel.facetResponses?.run {
        // Filters are built only when facetResponses is present; otherwise the list is empty.
        mapFilters(this, responseModel.selectedFilters)
      } ?: emptyList()
    )
  }
  
  private fun mapSortList(
    availableSortOptions: List<AvailableSortOption>?, selectedSortBy: String?
  ): List<Sort> =
    availableSortOptions?.map {
      Sort(
        name = it.field,
        sortOrder = it.path.orEmpty(),
        order = it.direction.safeGet(),
        isSelected = "${it.path},${it.direction.safeGet()}" == selectedSortBy
      )
    } ?: emptyList()
  
  /**
   * Each facet looks up its selected counterpart by filterName, taking the first match.
   * FilterType.valueOf throws IllegalArgumentException if filterType names no constant.
   */
  private fun mapFilters(
    allFilters: List<FacetResponse>, selectedFilters: List<FacetResponse>?
  ): List<Filter> = allFilters.map { filter ->
    Filter(
      name = filter.filterName,
      type = FilterType.valueOf(filter.filterType),
      range = mapRangeFacet(filter.facetRange, selectedFilters?.find { it.filterName == filter.filterName }?.facetRange),
      items = mapFilterItems(
        filter.facetValues, selectedFilters?.find { it.filterName == filter.filterName }?.facetValues
      )
    )
  }
  
  private fun mapFilterItems(
    filterItems: List<FacetValue>?, selectedFilterItems: List<FacetValue>?
  ): List<Filter.Item> =
    filterItems?.map {
      // The item name falls back to the id, and the item is selected when any selected value has
      // the same id.
      Filter.Item(
        id = it.id,
        name = it.name ?: it.id,
        isSelected = selectedFilterItems?.find { selectedItem -> it.id == selectedItem.id } != null
      )
    } ?: emptyList()
  /**
   * Without a range the bounds default to 0.0 and 5.0, and the selected values are clamped into
   * the bounds. For example, bounds 10..50 with a selection of 5..60 give 10..50. isSelected only
   * reflects whether a selected range exists, not whether it differs from the bounds.
   */
  private fun mapRangeFacet(range: RangeResponse?, selectedRange: RangeResponse?): Range {
    val minValue = range?.minValue ?: 0.0
    val maxValue = range?.maxValue ?: 5.0
    val selectedMinValue = (selectedRange?.selectedMinValue ?: minValue).coerceAtLeast(minValue)
    val selectedMaxValue = (selectedRange?.selectedMaxValue ?: maxValue).coerceAtMost(maxValue)
    return Range(
      minPrice = minValue,
      maxPrice = maxValue,
      minPriceSelected = selectedMinValue,
      maxPriceSelected = selectedMaxValue,
      isSelected = selectedRange!=null
    )
  }
}

internal fun mapProductDetail(model: ProductResponse): Product {
  // Missing prices become 0.0. The badge discount is derived from them; for example, base 200 and
  // selling 150 give 100 - 75 = 25 percent.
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
 * A status that is null or matches no StockType name exactly becomes OutOfStock.
 */
private fun mapStockType(stockStatus: String?) =
  StockType.values().find { it.name == stockStatus } ?: StockType.OutOfStock

/**
 * A promotion is returned only for a non-empty callout message; otherwise the result is null.
 */
private fun mapPromotion(priceInfoResponse: PriceInfoResponse?): Promotion? {
  if (priceInfoResponse == null) return null
  priceInfoResponse.maxBenefitInfo?.calloutMessage?.let {
    if (it.isNotEmpty()) {
      return Promotion(message = it)
    }
  }
  return null
}

/**
 * Badges without a type are dropped, and "Static" badges carry a discount of 0.0 instead of the
 * computed value.
 */
private fun mapBadges(listResponse: List<BadgeResponse>, discount: Double): List<Badge> {
  return listResponse.filter { it.type != null }.map {
    Badge(
      discountPercentage = if (it.type == "Static") 0.0 else discount,
      imageUrl = it.badgeImageUrl ?: "",
      type = it.type ?: ""
    )
  }
}

/**
 * Copies the large media URLs into a new list in the same order; null medias give an empty list.
 */
private fun mapImageList(medias: List<MediaResponse>?): List<String> {
  val list = ArrayList<String>()
  list.addAll(medias?.map { it.largeMediaUrl } ?: ArrayList())
  return list
}


/**
 * Variants are produced only when colorIdentified resolves true. A variant is selected when its
 * itemId equals the selected variant's itemId, and color codes are trimmed of surrounding
 * whitespace.
 */
private fun mapColorVariants(colorVariantList: ColorResponse?): List<ColorVariant> {
  val selectedId = colorVariantList?.selectedVariant?.itemId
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

/**
 * Sections keep the fixed order place of origin, directions, ingredients, dimensions, key
 * features, and any that are null are skipped.
 */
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

/**
 * Missing titles or names become empty strings, and missing bullet values become an empty list.
 */
private fun mapContentObject(contentObject: ContentObject): ProductDetail {
  return ProductDetail(
    title = contentObject.title ?: "",
    sections = contentObject.contents.map { Section(title = it.name ?: "", bulletPoints = it.value ?: listOf()) }
  )
}
