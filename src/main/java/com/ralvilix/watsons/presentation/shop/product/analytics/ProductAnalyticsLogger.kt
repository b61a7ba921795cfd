package com.ralvilix.watsons.presentation.shop.product.analytics

import android.content.Context

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.analytics.AnalyticsService
import com.ralvilix.core.utils.analytics.events.AppEvents
import com.ralvilix.watsons.R

/**
 * Product analytics logger.
 */
class ProductAnalyticsLogger(
    private val analyticsService: AnalyticsService,
    context: Context
) {
    /**
     * Read once at construction, so a later locale change is not picked up by this instance.
     */
    private val currency = context.resources.getString(R.string.currency_label)

    /**
     * Function to log filter product analytic events
     */
    fun filterProduct(brand: String, category: String, promotion: String) {
        analyticsService.log(
            ProductEvents.FilterProduct(
                brand,
                category,
                promotion
            )
        )
    }

    /**
     * Function to log sort product analytic events
     */
    fun sortProduct(priceSort: String, productSort: String) {
        analyticsService.log(ProductEvents.SortProduct(priceSort, productSort))
    }

    /**
     * Function to log share product analytic events
     */
    fun shareProduct(shareMethod: String, contentType: String, product: Product) {
        // Only the product's skuId is sent, not the whole product.
        analyticsService.log(AppEvents.ShareItem(shareMethod, contentType, product.skuId))
    }

    /**
     * Function to view product list
     */
    fun viewProductList(products: List<Product>, selectedProdCategoryID: String) {
        // selectedProdCategoryID is sent both as the list id and, through getCategoryName, as the
        // list and category name.
        analyticsService.log(ProductEvents.ViewProductList(products, selectedProdCategoryID))
    }

}
