/*
 * Logs in with email and password. The credentials travel in a Basic Authorization header, not in
 * the body, whose type is "credentials". A cached wishlist ID is appended as a query parameter.
 * Subclasses supply the credentials and successfulLogin.
 */
package com.ralvilix.digital.core.api.shop.customer.auth

import android.content.Context

import com.ralvilix.digital.core.BasicActivity
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.login.GoogleSmartLogin

import org.json.JSONObject

abstract class LoginAPI (c: Context): GuestLoginAPI(c) {
    abstract val emailId:String
    abstract val password:String
    abstract fun successfulLogin()
    override fun getToken() = "Basic "+getBase64()

    override fun getExtraParams(): String {
        val wishlistID = DataCaching(context).getWishlistID()
        // The parameter string starts with "&", and an empty string is returned when no wishlist
        // ID is cached.
        return if (wishlistID != null) "&plUUID=" + wishlistID
        else ""
    }

    private fun getBase64() = Formatter.getBase64Encoded("$emailId:$password")

    fun onEmailLoginSuccess(){
        // The context must be a BasicActivity, or the cast throws. The credentials are saved
        // before successfulLogin runs.
        GoogleSmartLogin(context as BasicActivity).saveEmailCredentials(emailId,password)
        successfulLogin()
    }

    override fun getRequestBodyString(): String{
        val jsonParam = JSONObject()
        jsonParam.put("type", "credentials")

        return jsonParam.toString()
    }

}
