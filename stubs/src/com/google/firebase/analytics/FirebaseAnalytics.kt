// Stand-in for Firebase Analytics (com.google.firebase.analytics): keeps logged events and user properties in memory.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import java.util.Collections

class FirebaseAnalytics private constructor() {
    val events: MutableList<Pair<String, Bundle?>> = Collections.synchronizedList(mutableListOf())
    val userProperties: MutableMap<String, String?> = Collections.synchronizedMap(mutableMapOf())

    /**
     * Records every name and bundle unchecked; the real SDK rejects invalid event names.
     */
    fun logEvent(name: String, params: Bundle?) {
        events += name to params
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    object Param {
        const val COUPON = "coupon"
        const val CURRENCY = "currency"
        const val ITEMS = "items"
        const val ITEM_BRAND = "item_brand"
        const val ITEM_CATEGORY = "item_category"
        const val ITEM_CATEGORY2 = "item_category2"
        const val ITEM_CATEGORY3 = "item_category3"
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
        const val ITEM_VARIANT = "item_variant"
        const val PRICE = "price"
        const val QUANTITY = "quantity"
    }

    companion object {
        internal val instance = FirebaseAnalytics()

        /**
         * Ignores the context argument.
         */
        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
