/*
 * Registers a new customer by sending the login, names, optional phone and password. Responses
 * carrying a fault go straight to onResult, and all others go through the base handling. onResult
 * passes the response to onRegistrationResult and, when the auth type is "registered", saves the
 * email and password through GoogleSmartLogin.
 */
package com.ralvilix.digital.core.api.shop.customer

import android.content.Context

import com.ralvilix.digital.core.BasicActivity
import com.ralvilix.digital.core.util.login.GoogleSmartLogin

import org.json.JSONObject

abstract class RegisterCustomerAPI(c: Context, val email: String, private val firstName: String, private val lastName: String, private val password: String, private val phoneNumber: String? =null): CustomerAPI(c) {

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is CustomerDetailsResponse && anObject.fault!=null) {
            onResult(anObject)
        } else
            super.onWebServiceLoadedListener(anObject)
    }
    override fun onResult(item: Any?) {
        val response = item as CustomerDetailsResponse
        onRegistrationResult(response)
        if(response.auth_type!=null && response.auth_type=="registered") {
            // Casts context to BasicActivity, so the cast throws unless the API was created with
            // such an activity.
            GoogleSmartLogin(context as BasicActivity).saveEmailCredentials(email, password)
        }
    }

    override fun getRequestBodyString(): String{
        val customerJson = JSONObject()
        customerJson.put("login", email)
        customerJson.put("email", email)
        customerJson.put("first_name", firstName)
        customerJson.put("last_name", lastName)
        // phone_home is left out entirely when no phone number was given.
        if(phoneNumber!=null)
            customerJson.put("phone_home", phoneNumber)

        val json = JSONObject()
        json.put("password", password)
        json.put("customer", customerJson)

        return json.toString()
    }

    abstract fun onRegistrationResult(customer: CustomerDetailsResponse)
}
