package com.ralvilix.core.domain.wishlist

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.model.Wishlist

/**
 * Wishlist repository to get fetch, delete and add.
 *
 */
interface WishlistRepository {

    /**
     * Get the wishlist details.
     */
    suspend fun getWishlist(): Result<Wishlist>

    /**
     * Add a product to wishlist
     */
    suspend fun addToWishlist(product: Product): Result<Wishlist>

    /**
     * Removes a product from wishlist
     */
    suspend fun removeFromWishlist(
        product: Product,
        wishlistId: String,
    ): Result<Wishlist>
}
