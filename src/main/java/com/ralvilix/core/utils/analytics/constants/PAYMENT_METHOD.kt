/*
 * Payment method labels for analytics; the annotation class only holds its companion's string
 * constants.
 */
package com.ralvilix.core.utils.analytics.constants

annotation class PAYMENT_METHOD {
    companion object {
        const val COD = "COD"
        const val CREDIT = "CreditCard"
        const val DEBIT = "CreditCard"
        const val APPLEPAY = "ApplePay"
        const val LOYALTY = "Loyalty"
    }
}
