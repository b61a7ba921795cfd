/*
 * Holds one wishlist item entry whose fields are all nullable; implementing Serializable allows
 * Java serialization.
 */
package com.ralvilix.core.domain.wishlist.model

import java.io.Serializable

data class WishListRemovedItems(
    val productId: String?,
    val skuId: String?,
    val itemName: String?,
    val imageUrl: String?,
    val errorCode: String?,
    val quantity: Int?,
    val seqNumber: Int?,
) : Serializable
