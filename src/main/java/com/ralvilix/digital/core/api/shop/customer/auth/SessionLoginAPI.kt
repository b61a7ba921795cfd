/*
 * Posts a login request to "/auth" whose JSON body type selects the login kind. Subclasses change
 * only that body ("guest", "credentials"). A CustomerDetailsResponse result is handed to
 * onSessionLoggedIn.
 */
package com.ralvilix.digital.core.api.shop.customer.auth

import android.content.Context

import com.ralvilix.digital.core.api.shop.customer.CustomerAPI
import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse

import org.json.JSONObject

abstract class SessionLoginAPI (c: Context): CustomerAPI(c) {
    abstract fun onSessionLoggedIn(customer: CustomerDetailsResponse?)
    override fun getSubApiName() = "/auth"

    override fun getRequestBodyString(): String{
        val jsonParam = JSONObject()
        jsonParam.put("type", "session")

        return jsonParam.toString()
    }

    /**
     * Results of any other type are silently ignored.
     */
    override fun onResult(item: Any?) {
        if(item is CustomerDetailsResponse){
            onSessionLoggedIn(item)
        }
    }
}
