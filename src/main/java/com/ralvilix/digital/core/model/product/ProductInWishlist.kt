/*
 * Holds product detail along with its wishlist item id.
 */
package com.ralvilix.digital.core.model.product

class ProductInWishlist(_id: String, map: Map<String, String?>) : ProductDetail(map) {
    var itemId: String = _id
}
