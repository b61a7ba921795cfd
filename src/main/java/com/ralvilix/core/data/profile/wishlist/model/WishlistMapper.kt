/*
 * Turns a decoded WishlistResponse into the domain Wishlist, with each product passed through
 * mapProductDetail and each removed item copied across. A null items or removedItems list becomes
 * an empty list.
 */
package com.ralvilix.core.data.profile.wishlist.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.data.product.model.mapProductDetail
import com.ralvilix.core.domain.wishlist.model.WishListRemovedItems

class WishlistMapper : ModelMapper<WishlistResponse, Wishlist> {
    override fun map(responseModel: WishlistResponse): Wishlist = mapWishlist(responseModel)
}

fun mapWishlist(responseModel: WishlistResponse): Wishlist = responseModel.run {
    Wishlist(
        name,
        id,
        items?.map { mapProductDetail(it) } ?: emptyList(),
        removedItemsWishList?.map { it.mapRemovedItems() } ?: emptyList(),
    )
}

/**
 * Copies field for field, turning the response's name back into itemName.
 */
private fun WishListRemovedItemsResponse.mapRemovedItems() =  WishListRemovedItems(
    productId = productId,
    skuId = skuId,
    itemName = name,
    imageUrl = imageUrl,
    errorCode = errorCode,
    quantity = quantity,
    seqNumber = seqNumber
)
