/*
 * Extends the quantity-change request so that its body also names one product option and its
 * chosen value, plus an optional gift message. Subclasses give the option and value ids. The
 * product id and quantity come from the same getters the parent request uses.
 */
package com.ralvilix.digital.core.api.shop.basket

import android.content.Context

import org.json.JSONArray
import org.json.JSONObject

abstract class UpdateOptionValueInBasketAPI(_context: Context, basketId: String, itemId: String) : ChangeQuantityInBasketAPI(_context, basketId,itemId) {

    abstract fun getOptionId(): String
    abstract fun getValueId(): String
    open fun getMessage(): String? = null

    override fun getRequestBodyString(): String {
        val json = JSONObject()
        json.put("product_id", getProductId())
        json.put("quantity", getQuantity())
        // The array always holds exactly one option object, built by getOptions.
        json.put("option_items", getOptions())
        return json.toString()
    }

    private fun getOptions(): JSONArray {
        val option_items = JSONArray()
        val option = JSONObject()
        option.put("option_id", getOptionId())
        option.put("option_value_id", getValueId())
        // With the default null message, the gift_message key is left out entirely rather than
        // sent as null.
        getMessage()?.let {
            option.put("gift_message", it)
        }
        option_items.put(option)
        return option_items
    }
}
