/*
 * Builds the parameter maps for Facebook product and order events from domain models, using a
 * currency the caller supplies.
 */
package com.ralvilix.core.utils.analytics.util

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product

object FacebookUtil {
    fun getProductBundle(product: Product, currency: String, quantity: Int = 0): Map<String, Any> {
        return mapOf(
            "fb_content_id" to product.productId,
            "fb_content_type" to "Product",
            "fb_product_category" to if (product.parentCategories.isEmpty()) "NA" else product.parentCategories.first(),
            "_valueToSum" to product.salePrice,
            "fb_currency" to currency,
            "fb_num_items" to quantity,
        )
    }

    fun getOrderParams(order: Order, currency: String): Map<String, Any> {
        val productIds = order.productList.map { it.productId }
        return mapOf(
            "fb_content_type" to "Cart",
            "fb_content_id" to order.id,
            "fb_content" to productIds.toString(),
            "fb_num_items" to order.productList.size,
            "fb_currency" to currency,
            "fb_payment_info_available" to (order.selectedPaymentType?.toString() ?: 0)
        )
    }
}
