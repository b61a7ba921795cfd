/*
 * Picks the wishlist response marked isPreferred and maps it to a domain Wishlist, or returns a
 * blank one when none is marked.
 */
package com.ralvilix.core.data.profile.wishlist.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.wishlist.model.Wishlist

class WishlistsMapper : ModelMapper<List<WishlistResponse>, Wishlist> {
    override fun map(responseModel: List<WishlistResponse>): Wishlist {
        val preferredWishlist = responseModel.firstOrNull { it.isPreferred }
        return when {
            // An empty list or one with no preferred entry gives empty strings and lists rather
            // than null.
            preferredWishlist == null -> Wishlist("", "", emptyList(), emptyList())
            else -> mapWishlist(preferredWishlist)
        }
    }
}
