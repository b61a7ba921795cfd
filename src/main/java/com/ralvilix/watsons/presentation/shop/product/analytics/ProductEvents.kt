/*
 * Declares the analytics events for product screens, each as an AnalyticsEvent with an event name,
 * a parameter map and a provider list that holds only Firebase. Most events build their parameter
 * map directly from constructor arguments. ViewProductList instead gets its parameters from
 * productListMap, which starts from FirebaseUtil's products bundle and adds list and category
 * keys.
 */
package com.ralvilix.watsons.presentation.shop.product.analytics

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.core.utils.analytics.base.AnalyticsEvent
import com.ralvilix.core.utils.analytics.base.AnalyticsProvider
import com.ralvilix.core.utils.analytics.util.FirebaseUtil

/**
 * Product events.
 */
object ProductEvents {

    /**
     * Filter product.
     */
    class FilterProduct(brand: String, category: String, promotion: String) :
        AnalyticsEvent(
            "FILTER",
            mapOf(
                "FILTER_BRAND" to brand,
                "FILTER_CATEGORY" to category,
                "FILTER_PROMOTION" to promotion
            ),
            listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * Sort product.
     */
    class SortProduct(priceSort: String, productSort: String) :
        AnalyticsEvent(
            "SORT", mapOf(
                "PRICE_SORT" to priceSort,
                "PRODUCT_SORT" to productSort
            ),
            listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * Product category nav event.
     */
    class ProductCategoryNavEvent(category: String) :
        AnalyticsEvent(
            "CATEGORY_NAV", mapOf(
                "CATEGORY_NAV_NAME" to category
            ),
            listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * Product sub category nav event.
     */
    class ProductSubCategoryNavEvent(subCat: String) :
        AnalyticsEvent(
            "SUB_CATEGORY_NAV",
            mapOf("SUB_CATEGORY_NAV_NAME" to subCat),
            listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * Out of stock event.
     */
    class OutOfStockEvent(product: Product) :
        AnalyticsEvent(
            "OUT_OF_STOCK_ITEM",
            FirebaseUtil.getOutOfStockBundleMap(product),
            listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * View product list.
     */
    class ViewProductList(product: List<Product>, selectedCatId: String) :
        AnalyticsEvent(
            "view_item_list",
            productListMap(product, selectedCatId),
            listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * Product list map.
     */
    private fun productListMap(
        products: List<Product>,
        selectedCatId: String
    ): MutableMap<String, Any?>? {
        // The bundle is copied into a mutable map so that extra keys can be added; if FirebaseUtil
        // returns null, no keys are added.
        val productsBundle = FirebaseUtil.getProductsBundle(products)?.toMutableMap()
        if (productsBundle != null) {
            // The list name and the category both come from getCategoryName on the same id, while
            // item_list_id keeps the raw id.
            productsBundle["item_list_name"] =
                AppAnalyticsLogger.AnalyticsUtil.getCategoryName(selectedCatId)
            productsBundle["item_list_id"] = selectedCatId
            productsBundle["item_category"] =
                AppAnalyticsLogger.AnalyticsUtil.getCategoryName(selectedCatId)
            // Every product list view event is tagged with the fixed type PLP.
            productsBundle["TYPE"] = "PLP"
        }
        // Returns null, and the event gets no parameter map, when FirebaseUtil produced no bundle.
        return productsBundle
    }

}
