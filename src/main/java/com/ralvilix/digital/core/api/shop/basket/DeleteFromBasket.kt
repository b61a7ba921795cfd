/*
 * Removes one item from a basket with a DELETE, building the path from the basket id and then the
 * item id.
 */
package com.ralvilix.digital.core.api.shop.basket

import android.content.Context

abstract class DeleteFromBasket(_context: Context, private val basketId: String, private val itemId: String) : BasketAPI(_context) {
    override fun getBasketID(): String {
        return "/$basketId"
    }

    override fun getAPISubType(): String {
        return "/items/$itemId"
    }

    override fun getRequestMethod(): String {
        return "DELETE"
    }
}
