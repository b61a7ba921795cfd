/*
 * Lists the kinds of click a Product records in productClickType.
 */
package com.ralvilix.core.domain.product.model

enum class ProductClickType{
    PDP,
    Remove,
    MoveToWishlist,
    Quantity
}
