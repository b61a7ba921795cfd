package com.ralvilix.digital.core.api.loyalty

import android.content.Context
import com.google.gson.Gson

/**
 * Looks up a loyalty card number by mobile number.
 */
abstract class GetCardFromMobileApi : LoyaltyApi {
    private val mobile:String
    constructor(context: Context, mobile:String) : super(context)
    {
        this.mobile = mobile
    }

    override fun getApiName(): String {
        // The mobile is placed in the query string without encoding, so characters such as "+"
        // arrive unescaped.
        return "mobile/cards?mobile=$mobile"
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

    /**
     * A parsed reply with a null or blank card number counts as failure, not success.
     */
    override fun onWebServiceLoadedListener(anObject: Any?) {
        if(anObject is LoyaltyDetails && !anObject.cardNumber.isNullOrBlank()) {
            onSuccess(anObject.cardNumber)
        }
        else {
            onFailure()
        }
    }
}
