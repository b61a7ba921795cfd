/*
 * Builds request helpers: a locale tag made from the cached locale and the configured country
 * code, and a form-encoded body made from a map of fields.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ApiUtils(private val context: Context) {

    fun getLocale(): String? {
        val locale = DataCaching(context).getLocale()
        val countryCode = DataCaching(context).getAppConfig().countryCode
        // Example: locale "en" with country code "AE" gives "en-AE"; with no cached locale the
        // result is null, whatever the country code.
        return if (locale == null) null else "$locale-$countryCode"
    }


    companion object {
        @Throws(UnsupportedEncodingException::class)
        fun getRequestBodyFromHashMap(map: HashMap<String, String>): String {
            var postData = ""
            var i = 0
            for (name in map.keys) {
                if (i > 0) {
                    postData += "&"
                }
                // Only values are URL-encoded as UTF-8, while names are added as they are; pairs
                // follow the HashMap's key iteration order.
                postData += "$name=" + URLEncoder.encode(map[name]!!, "utf-8")
                i++
            }
            return postData
        }
    }
}
