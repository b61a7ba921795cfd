/*
 * Declares the three per-product operations that a basket row reports back to its owner.
 */
package com.ralvilix.watsons.presentation.order.components

import com.ralvilix.core.domain.product.model.Product

interface BasketItemActions {
    fun remove(product: Product)

    fun changeQuantity(product: Product)

    fun moveToWishList(product: Product)
}
