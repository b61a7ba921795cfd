/*
 * Fetches the loyalty details for one card number with a GET request and passes the whole parsed
 * LoyaltyDetails to onSuccess.
 */
package com.ralvilix.digital.core.api.loyalty

import android.content.Context
import com.google.gson.Gson

abstract class GetLoyaltyDetailsApi : LoyaltyApi {
    private val cardNumber:String
    constructor(context: Context, cardNumber:String) : super(context) {
        this.cardNumber = cardNumber
    }

    override fun getApiName(): String {
        // Card number 123 gives mobile/cards?cardnumber=123, which LoyaltyApi appends to the
        // loyalty endpoint.
        return "mobile/cards?cardnumber=$cardNumber"
    }

    override fun getRequestMethod(): String {
        return "GET"
    }

    override fun processResult(result: String?): Any? {
        return result?.run {
            Gson().fromJson(result, LoyaltyDetails::class.java)
        }
    }

    abstract fun onSuccess(details:LoyaltyDetails)
    abstract fun onFailure()

    override fun onWebServiceLoadedListener(anObject: Any?) {
        // Any parsed object counts as success, even one with empty fields; only a null reply
        // fails.
        if(anObject is LoyaltyDetails) {
            onSuccess(anObject)
        }
        else {
            onFailure()
        }
    }
}
