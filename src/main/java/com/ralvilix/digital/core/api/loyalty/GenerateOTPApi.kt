/*
 * Asks the loyalty service to send a one-time password for a mobile number and email by posting
 * both as JSON, then sorts the raw reply text into success, invalid number or error.
 */
package com.ralvilix.digital.core.api.loyalty

import android.content.Context
import org.json.JSONObject

abstract class GenerateOTPApi : LoyaltyApi {
    var mobileNum = ""
    var userEmail = ""
    constructor(context: Context,mobile:String, email: String) : super(context) {
        this.mobileNum = mobile
        this.userEmail = email
    }

    override fun getApiName(): String {
        return generateotp
    }

    override fun processResult(result: String?): Any? {
        return result
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        // The checks are substring tests run in order: createdId means success even if 400 also
        // appears, then any 400 means invalidNumber, and everything else goes to onError. A null
        // reply becomes the text null and so reaches onError.
        if(anObject.toString().contains("createdId"))
            onSuccess()
        else
            if(anObject.toString().contains("400")) {
                invalidNumber()
            }
            else
            onError("Invalid response")
    }

    override fun onNoResponseFromServer() {
        onError("No response from server")
    }

    override fun getRequestBodyString(): String {
        val jsonObject = JSONObject()
        jsonObject.put("mobile", mobileNum)
        jsonObject.put("email", userEmail)
        return "$jsonObject"
    }

    override fun getRequestMethod(): String {
        return "POST"
    }
    override fun getContentType(): String {
        return "application/json"
    }

    abstract fun onSuccess()
    abstract fun onError(message:String)
    abstract fun invalidNumber()

}
