package com.ralvilix.core.domain.product.model

/**
 * A product known only by its id, e.g. from a link; the product page loads the rest by this id.
 */
fun String.mapProduct(): Product = emptyProduct(productId = this)

/**
 * The header row of a product list: its name is the product count text.
 */
fun mapProductCountHeader(count: String): Product =
    emptyProduct(productId = "", productName = count, isHeader = true)

/**
 * A placeholder with zero prices, zero stock, OutOfStock, and no delivery options. A header has an
 * empty id.
 */
private fun emptyProduct(productId: String, productName: String = "", isHeader: Boolean = false) = Product(
    productId = productId,
    skuId = "",
    productName = productName,
    shortDescription = "",
    brandName = null,
    thumbImageUrl = null,
    imageList = emptyList(),
    badgeList = emptyList(),
    salePrice = 0.0,
    actualPrice = 0.0,
    subTotalPrice = 0.0,
    stockType = StockType.OutOfStock,
    stock = 0,
    quantitySelected = 0,
    colorVariants = emptyList(),
    availableForHD = false,
    availableForCnC = false,
    isInWishlist = null,
    productDetails = ProductDetails(emptyList()),
    parentCategories = emptyList(),
    adjustmentList = emptyList(),
    shareUrl = "",
    applicablePromotions = emptyList(),
    promotionDescription = null,
    isHeader = isHeader
)
