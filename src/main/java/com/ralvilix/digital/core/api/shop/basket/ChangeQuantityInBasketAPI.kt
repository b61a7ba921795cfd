/*
 * Builds a PATCH request that changes one basket line, with subclasses supplying the product and
 * quantity written into the JSON body.
 */
package com.ralvilix.digital.core.api.shop.basket

import android.content.Context
import org.json.JSONObject

abstract class ChangeQuantityInBasketAPI(_context: Context, private var basketId: String, private var itemId: String) : BasketAPI(_context) {
    override fun getBasketID(): String {
       return "/${basketId}"
    }

    override fun getAPISubType() = "/items/$itemId"
    override fun getRequestMethod() = "PATCH"

    /**
     * JSONObject.put with a null value removes the key, so a null product ID leaves only quantity
     * in the body.
     */
    override fun getRequestBodyString(): String {
        return JSONObject().apply {
            put("product_id", getProductId())
            put("quantity", getQuantity())
        }.toString()
    }

    abstract fun getProductId() : String?
    abstract fun getQuantity() : Int
}
