/*
 * Looks up the loyalty card linked to a mobile number with a GET request and parses the JSON reply
 * into LoyaltyDetails.
 */
package com.ralvilix.digital.core.api.loyalty

import android.content.Context
import com.google.gson.Gson
import java.net.URLEncoder

abstract class GetCardFromMobileApi : LoyaltyApi {
    private val mobile:String
    constructor(context: Context, mobile:String) : super(context)
    {
        this.mobile = mobile
    }

    override fun getApiName(): String {
        // The mobile is URL-encoded in the query string, so characters such as "+"
        // arrive escaped.
        return "mobile/cards?mobile=${URLEncoder.encode(mobile, "UTF-8")}"
    }

    override fun getRequestMethod(): String {
        return "GET"
    }

    override fun processResult(result: String?): Any? {
        return result?.run {
            Gson().fromJson(result, LoyaltyDetails::class.java)
        }
    }

    abstract fun onSuccess(cardNumber:String)
    abstract fun onFailure()

    override fun onWebServiceLoadedListener(anObject: Any?) {
        // A parsed reply whose cardNumber is null, empty or blank counts as failure, and so does a
        // null reply, which processResult returns as null.
        if(anObject is LoyaltyDetails && !anObject.cardNumber.isNullOrBlank()) {
            onSuccess(anObject.cardNumber)
        }
        else {
            onFailure()
        }
    }
}
