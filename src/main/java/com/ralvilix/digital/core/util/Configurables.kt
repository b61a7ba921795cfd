/*
 * Looks up a configuration value by key, first in the online config that DataCaching keeps in
 * shared preferences and then in the config_secondary.json asset. Gson parses both sources into a
 * generic value, which is then cast to a string-keyed map. getObject saves its context into the
 * object before anything else, and the asset read depends on that.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import com.google.gson.Gson

object Configurables {

    private lateinit var context: Context

    // The cached online config takes precedence; the bundled secondary file is the fallback.
    fun getObject(context: Context, key: String): Any? {
        // readSecondaryJSONFile reads the asset through this field, so it throws if it runs before
        // any getObject call has set it.
        this.context = context
        val online = DataCaching(context).getOnlineConfig()
        if (online != null) {
            val cfg = getKeyValueFromMap(online, key)
            // An absent key and a key mapped to null both give null here, so either falls through
            // to the bundled file.
            if (cfg != null)
                return cfg
        }
        val secondaryFileJson = readSecondaryJSONFile() ?: return null
        return getKeyValueFromMap(secondaryFileJson, key)
    }

    fun getKeyValueFromMap(configObject: Any, key: String): Any? {
        val actualValue = (configObject as Map<String, Any?>).get(key)
        return actualValue
    }

    private fun readSecondaryJSONFile(): Any? {
        val currentStation: String = try {
            val inputStream = context.assets.open("config_secondary.json")
            inputStream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return Gson().fromJson(currentStation, Any::class.java)
    }

    open class ConfigurableKeys {
        companion object {
            const val SHOW_BARCODE_SEARCH = "enable_barcode"
            const val ENABLE_SNG = "enable_scan_and_buy"
            const val SUPPORTED_PAYS = "supported_payment_methods"
            const val BLUE_TOOL_TIP = "blue_tooltip"
            const val BLUE_REWARDS_URL = "blue_rewards_url"
            const val SITE_ID = "site_id"
            const val STRINGS_AR = "strings.ar"
            const val STRINGS_EN = "strings.en"
        }
    }

}
