/*
 * Posts the customer email, supplied by a subclass through getEmailId, as a JSON body to the
 * customer sub-path of one basket, and adds method=PUT to the extra parameters.
 */
package com.ralvilix.digital.core.api.loyalty

import android.content.Context
import com.ralvilix.digital.core.api.shop.basket.BasketAPI
import org.json.JSONObject

abstract class ApplyLoyaltyPromoApi : BasketAPI {
    private val basketId: String
    constructor(_context: Context, basketId:String) : super(_context) {
        this.basketId = basketId
    }
    override fun getBasketID(): String {
        // The leading slash joins the id to the basket path, so basket abc gives /abc.
        return "/"+basketId
    }

    override fun getRequestBodyString(): String {
        val jsonObject = JSONObject()
        jsonObject.put("email", getEmailId())
        return "$jsonObject"
    }

    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun getAPISubType(): String {
        return "/customer"
    }

    override fun getExtraParams(): String {
        return "&method=PUT"
    }

    abstract fun getEmailId():String

}
