package com.ralvilix.core.domain.wishlist.model

import com.ralvilix.core.domain.product.model.Product

/**
 * Model class to represent the wishlist.
 *
 */
data class Wishlist(
    val name: String?,
    val id: String,
    val products: List<Product>,
    var wishListRemovedItemList: List<WishListRemovedItems>?,
)
