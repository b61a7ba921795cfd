// Stand-in for Facebook App Events (com.facebook.appevents): keeps logged events in memory.
package com.facebook.appevents

import android.app.Application
import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import java.util.Collections
import java.util.Currency

object AppEventsConstants {
    const val EVENT_PARAM_CONTENT_ID = "fb_content_id"
    const val EVENT_PARAM_CONTENT_TYPE = "fb_content_type"
    const val EVENT_PARAM_CURRENCY = "fb_currency"
    const val EVENT_PARAM_VALUE_TO_SUM = "_valueToSum"
}

class AppEventsLogger private constructor() {
    fun logEvent(eventName: String, parameters: Bundle?) {
        // Events only go into the in-memory events list here, whereas the Facebook SDK queues them
        // and sends them to Facebook.
        events += eventName to parameters
    }

    fun logPurchase(purchaseAmount: BigDecimal, currency: Currency, parameters: Bundle?) {
        logEvent("fb_mobile_purchase", Bundle(parameters ?: Bundle()).apply {
            putDouble(AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM, purchaseAmount.toDouble())
            putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.currencyCode)
        })
    }

    companion object {
        val events: MutableList<Pair<String, Bundle?>> = Collections.synchronizedList(mutableListOf())

        @JvmStatic
        fun newLogger(context: Context) = AppEventsLogger()

        @JvmStatic
        fun activateApp(application: Application) {
            events += "fb_mobile_activate_app" to null
        }
    }
}
