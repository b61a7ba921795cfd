/*
 * Locale codes, language then country, used as analytics string values.
 */
package com.ralvilix.core.utils.analytics.constants

annotation class Locale {
    companion object {
        const val EN_AE = "en_ae"
        const val AR_AE = "ar_ae"
    }
}
