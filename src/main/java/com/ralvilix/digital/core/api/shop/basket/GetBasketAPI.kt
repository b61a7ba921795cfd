/*
 * Fetches a basket by appending the given id to the basket path.
 */
package com.ralvilix.digital.core.api.shop.basket

import android.content.Context

abstract class GetBasketAPI(_context: Context, private val basketID: String) : BasketAPI(_context) {
    override fun getBasketID(): String {
        return "/$basketID"
    }
}
