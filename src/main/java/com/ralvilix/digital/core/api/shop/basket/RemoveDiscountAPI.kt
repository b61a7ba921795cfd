/*
 * Removes a coupon from a basket with a DELETE whose path combines the basket id and the discount
 * id.
 */
package com.ralvilix.digital.core.api.shop.basket

import android.content.Context

abstract class RemoveDiscountAPI(_context: Context, private val basketID: String, private val discountId: String) : BasketAPI(_context) {
    override fun getBasketID(): String {
        return "/$basketID"
    }

    override fun getAPISubType(): String {
        return "/coupons/$discountId"
    }

    override fun getRequestMethod(): String {
        return "DELETE"
    }
}
