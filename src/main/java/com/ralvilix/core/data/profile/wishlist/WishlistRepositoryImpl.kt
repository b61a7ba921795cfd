/*
 * Adds to, removes from and reads the wishlist through WishlistApi, each call funneled through
 * parseResponse, which maps response data on success and turns failure flags or thrown errors into
 * Result errors.
 */
package com.ralvilix.core.data.profile.wishlist

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.model.OrderItem
import com.ralvilix.core.data.profile.wishlist.model.WishlistMapper
import com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.orhanobut.logger.Logger

class WishlistRepositoryImpl(private val wishlistApi: WishlistApi,
                             private val wlMapper: WishlistMapper,
                             private val preferredWlMapper: WishlistsMapper
) : WishlistRepository {
    /**
     * Reading uses the WishlistsMapper, while adding and removing use the WishlistMapper.
     */
    override suspend fun getWishlist(): Result<Wishlist> =
        parseResponse(preferredWlMapper) { wishlistApi.getWishlist() }

    /**
     * The product is sent as an OrderItem built from its productId and skuId.
     */
    override suspend fun addToWishlist(product: Product): Result<Wishlist> =
        parseResponse(wlMapper) { wishlistApi.addToWishlist(OrderItem(product.productId, product.skuId)) }

    /**
     * wishlistId is passed to the API as is.
     */
    override suspend fun removeFromWishlist(
        product: Product,
        wishlistId: String
    ): Result<Wishlist> =
        parseResponse(wlMapper) { wishlistApi.removeFromWishlist(wishlistId, product.productId, product.skuId) }

    // Maps a successful response with data, otherwise builds an ApiError; any thrown error is logged and handed to NetworkRequestFactory
    private inline fun <T : Any, R> parseResponse(
        mapper: ModelMapper<T, R>,
        call: () -> MozComResponseEntity<T>
    ): Result<R> = try {
        // Calling inside try routes any thrown error to the catch instead of the caller.
        val entity = call()
        // A success flag with null data still yields an Error: the code falls back to
        // "DEFAULT_ERROR", and the message tries the first messages entry, then entity.error, then
        // "Error string".
        entity.takeIf { it.isSuccess && it.responseData != null }
            ?.responseData
            ?.let { Result.Success(mapper.map(it)) }
            ?: Result.Error(
                ApiError(
                    entity.error ?: "DEFAULT_ERROR",
                    entity.messages?.get(0) ?: entity.error ?: "Error string"
                )
            )
    } catch (e: Throwable) {
        Logger.e(e, " <- Exception")
        // The Result for the exception comes from NetworkRequestFactory and is returned as is.
        NetworkRequestFactory.handleException(e)
    }
}
