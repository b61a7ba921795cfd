/*
 * Looks up a text first in the remotely configured string map for the current locale, and falls
 * back to the bundled Android string resource.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import com.google.gson.Gson

object ConfigurableString {

    fun getString(context: Context, resId: Int, key: String): String {
        getOnlineString(context, key)?.let {
            return it
        }
        return getResourceString(context, resId)
    }

    private fun getOnlineString(context: Context, key: String): String? {
        val appConfig = DataCaching(context).getAppConfig()
        val validJSON = if(DataCaching(context).getLocale() == "ar")
            appConfig.stringListAr
        else
            (appConfig.stringListEn)
        if(!validJSON.isNullOrBlank()) {
            // The locale's JSON is parsed as a generic Gson object and read as a key-to-string
            // map; a missing key returns null, which leads getString to the resource.
            val map: Map<String, String> = Gson().fromJson(validJSON, Any::class.java) as Map<String, String>
            return map[key]
        }
        return null
    }

    private fun getResourceString(context: Context, resId: Int): String {
        return context.resources.getString(resId)
    }
}
