/*
 * Sends the same "/auth" request as SessionLoginAPI, but its JSON body carries type "guest"
 * instead of "session".
 */
package com.ralvilix.digital.core.api.shop.customer.auth

import android.content.Context

import org.json.JSONObject

abstract class GuestLoginAPI (c: Context): SessionLoginAPI(c) {

    override fun getRequestBodyString(): String{
        val jsonParam = JSONObject()
        jsonParam.put("type", "guest")

        return jsonParam.toString()
    }
}
