/*
 * Declares the Retrofit suspend endpoints under /api/v1/wishlist for listing wishlists, adding an
 * OrderItem and removing an item. Each returns a MozComResponseEntity around WishlistResponse and
 * must be called from a coroutine.
 */
package com.ralvilix.core.data.profile.wishlist

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.model.OrderItem
import com.ralvilix.core.data.profile.wishlist.model.WishlistResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Query

interface WishlistApi {

    /**
     * The ids travel as query values. With encoded = true they are sent as given, so callers must
     * pass strings that are already URL-encoded.
     */
    @HTTP(method = "DELETE", path = "$WISHLIST_API/item", hasBody = true)
    suspend fun removeFromWishlist(
        @Query("wishlistId", encoded = true) wishlistId: String,
        @Query("productId", encoded = true) productId: String,
        @Query("skuId", encoded = true) skuId: String
    ): MozComResponseEntity<WishlistResponse>


    @HTTP(method = "PATCH", path = "$WISHLIST_API/item", hasBody = true)
    suspend fun addToWishlist(
        @Body body: OrderItem
    ): MozComResponseEntity<WishlistResponse>

    @GET(WISHLIST_API)
    suspend fun getWishlist(
    ): MozComResponseEntity<List<WishlistResponse>>

    companion object {
        private const val WISHLIST_API = "/api/v1/wishlist"
    }
}
