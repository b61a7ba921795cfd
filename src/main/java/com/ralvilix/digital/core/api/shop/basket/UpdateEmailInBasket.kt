/*
 * Supplies BasketAPI with what it needs to set the email on a basket: the basket path, the
 * /customer sub-path, a PUT override for a POST, and a JSON body. Subclasses provide the address
 * through getEmailId.
 */
package com.ralvilix.digital.core.api.shop.basket

import android.content.Context

import org.json.JSONObject

abstract class UpdateEmailInBasket(_context: Context,private val basketId : String) : BasketAPI(_context) {

    abstract fun getEmailId() : String

    override fun getBasketID(): String {
        // The leading slash lets the id follow the base path directly.
        return "/$basketId"
    }

    override fun getAPISubType(): String {
        return "/customer"
    }

    // Sent as a POST carrying a PUT method override
    override fun getExtraParams(): String {
        return "&method=PUT"
    }

    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun getRequestBodyString(): String {
        val json = JSONObject()
        json.put("email", getEmailId())
        return json.toString()
    }
}
