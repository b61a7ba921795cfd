package com.ralvilix.core.data.profile.wishlist.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.wishlist.model.Wishlist

/**
 * Delegates to mapWishlist so the mapping logic lives in one place.
 */
class WishlistMapper : ModelMapper<WishlistResponse, Wishlist> {
    override fun map(responseModel: WishlistResponse): Wishlist = mapWishlist(responseModel)
}
