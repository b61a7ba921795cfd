/*
 * Declares the JSON shape of a wishlist; id and isPreferred are non-null, so decoding fails
 * without them, while the two lists and name may be absent.
 */
package com.ralvilix.core.data.profile.wishlist.model

import com.ralvilix.core.data.product.model.ProductResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WishlistResponse(
    @Json(name = "id") val id: String,
    @Json(name = "items") val items: List<ProductResponse>?,
    @Json(name = "name") val name: String?,
    @Json(name = "preffered") val isPreferred: Boolean,
    @Json(name = "removedItems") val removedItemsWishList: List<WishListRemovedItemsResponse>?
)
