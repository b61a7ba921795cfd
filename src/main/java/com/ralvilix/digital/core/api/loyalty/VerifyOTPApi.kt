/*
 * Checks a one-time code by sending a POST with a JSON body of mobile, code and email. The reply
 * is sent to one of two abstract callbacks. Only a String reply containing "true" calls onSuccess.
 * Anything else, null included, calls onError.
 */
package com.ralvilix.digital.core.api.loyalty

import android.content.Context

import org.json.JSONObject

abstract class VerifyOTPApi(context: Context, var mobileNum: String, var userEmail:String, var codeOTP:String) : LoyaltyApi(context) {

    override fun getApiName(): String {
        return verifyotp
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if(anObject is String && anObject.contains("true"))
            onSuccess()
        else
            onError()
    }

    override fun getRequestBodyString(): String {
        val jsonParam = JSONObject()
        jsonParam.put("mobile", mobileNum)
        jsonParam.put("code", codeOTP)
        jsonParam.put("email", userEmail)

        return jsonParam.toString()
    }

    override fun getContentType(): String {
        return "application/json"
    }

    override fun getRequestMethod(): String {
        return "POST"
    }

    /**
     * Passes the raw text on only when it contains "true". Otherwise it returns null.
     */
    override fun processResult(result: String?): Any? {

        if(result != null && result.contains("true"))
            return result

        return null
    }

    abstract fun onError()

    override fun getVisualApiKey(): String {
        return ""
    }

    abstract fun onSuccess()

}
