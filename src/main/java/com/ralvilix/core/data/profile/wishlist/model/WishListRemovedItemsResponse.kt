/*
 * Declares the JSON shape of one removed wishlist item for Moshi; every property is nullable, so a
 * missing or null key leaves that property null instead of failing.
 */
package com.ralvilix.core.data.profile.wishlist.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WishListRemovedItemsResponse(
    @Json(name = "productId") val productId: String?,
    @Json(name = "skuId") val skuId: String?,
    @Json(name = "itemName") val name: String?,
    @Json(name = "imageUrl") val imageUrl: String?,
    @Json(name = "errorCode") val errorCode: String?,
    @Json(name = "quantity") val quantity: Int?,
    @Json(name = "seqNumber") val seqNumber: Int?
)
