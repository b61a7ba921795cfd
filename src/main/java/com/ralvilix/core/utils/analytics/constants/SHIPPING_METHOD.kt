/*
 * Shipping method labels reported to analytics as plain strings.
 */
package com.ralvilix.core.utils.analytics.constants

annotation class SHIPPING_METHOD {
    companion object {
        const val HOME = "home delivery"
        const val STORE_COLLECT = "store collect"
        const val OFFICE = "Office"
    }
}
