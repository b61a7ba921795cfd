/*
 * Requests a new loyalty card by posting first name, last name, mobile and email as JSON to the
 * card-creation path of the loyalty service. The reply is parsed with Gson into
 * LoyaltyCardResponse, and its card number goes to onSuccess; any reply that does not yield that
 * object ends in onError.
 */
package com.ralvilix.digital.core.api.loyalty

import android.content.Context
import com.ralvilix.digital.core.api.shop.customer.LoyaltyCardResponse
import com.google.gson.Gson
import org.json.JSONObject

abstract class GenerateCardApi : LoyaltyApi {
    var firstName = ""
    var secondName = ""
    var mobileNum = ""
    var userEmail = ""
    constructor(context: Context, mFirstName: String, mSecondName: String, mobile:String, email: String) : super(context) {
        this.firstName = mFirstName
        this.secondName = mSecondName
        this.mobileNum = mobile
        this.userEmail = email
    }

    override fun getApiName(): String {
        return create_card
    }

    override fun getRequestMethod(): String {
        return "POST"
    }
    override fun getContentType(): String {
        return "application/json"
    }

    override fun processResult(result: String?): Any? {
        // A null reply returns null without parsing, and onWebServiceLoadedListener then treats it
        // as an error.
        return result?.run {
            Gson().fromJson(result,LoyaltyCardResponse::class.java)
        }
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if(anObject is LoyaltyCardResponse) {
            onSuccess(anObject.cardNumber)
        } else
            onError()
    }

    override fun getRequestBodyString(): String {
        val jsonObject = JSONObject()
        jsonObject.put("firstName", firstName)
        // The value held in secondName is sent under the lastName key.
        jsonObject.put("lastName", secondName)
        jsonObject.put("mobileNumber", mobileNum)
        jsonObject.put("email", userEmail)
        return "$jsonObject"
    }
    abstract fun onSuccess(cardNumber:String)
    abstract fun onError()

    override fun getVisualApiKey(): String {
        return ""
    }
}
