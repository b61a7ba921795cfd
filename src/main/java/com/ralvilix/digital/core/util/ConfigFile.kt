/*
 * Reads bundled asset JSON and parses it with Gson into card configurations, a locale-specific
 * gift-finder age list, or an untyped tree. If the asset can't be opened, each reader returns null
 * or an empty list.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import com.ralvilix.digital.core.model.user.CardConfig
import com.google.gson.Gson

class ConfigFile(private val context: Context) {

    private fun readJSONFromAsset(fileName: String): String? =
        try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }

    fun getCards(): HashMap<String?, CardConfig>? {
        // Cards are keyed by each CardConfig's type, so a later card with the same type replaces
        // an earlier one.
        val jsonString = readJSONFromAsset("config_cards.json") ?: return null
        val map = hashMapOf<String?, CardConfig>()
        Gson().fromJson(jsonString, CardJSON::class.java).cards.forEach {
            CardConfig(it).apply {
                map.put(type, this)
            }
        }
        return map
    }

    fun getSecondaryConfig(): ArrayList<GiftAge> {
        val jsonString = readJSONFromAsset("config_secondary.json") ?: return arrayListOf()
        val config = Gson().fromJson(jsonString, ConfigSecondaryJSON::class.java)
        // Only the exact locale "ar" selects the Arabic list; any other or missing locale gets the
        // English one.
        if(DataCaching(context).getLocale() != null && DataCaching(context).getLocale() == "ar")
            return config.gift_finder_ages_ar
        return config.gift_finder_ages_en
    }

    fun getSecondaryConfiguration(): Any? {
        val jsonString = readJSONFromAsset("config_secondary.json") ?: return null
        return Gson().fromJson(jsonString, Any::class.java)
    }
}
