/*
 * Persists app state in one private SharedPreferences file, mostly as Gson JSON strings under the
 * fixed keys below. Getters reread and reparse storage on every call, so nothing is held in memory
 * between calls. Writes use apply, which updates the in-memory preferences at once and saves to
 * disk later. Some writes cascade: setLocale resets the feed, department, city and recent-search
 * caches, and clearUserData wipes the signed-in user's state. Configurables reads the online
 * config from here.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.api.shop.basket.BasketResponse
import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse
import com.ralvilix.digital.core.model.AppConfig
import com.ralvilix.digital.core.model.City
import com.ralvilix.digital.core.model.CityList
import com.ralvilix.digital.core.model.FeedContent
import com.ralvilix.digital.core.model.shop.Category
import com.ralvilix.digital.core.model.shop.DepartmentList
import com.ralvilix.digital.core.model.user.RecentSearch
import com.google.android.gms.auth.api.credentials.Credential
import com.google.gson.Gson
import java.util.ArrayList
import java.util.HashMap

/**
 * Name of the preference file; changing it leaves all earlier stored values unreachable.
 */
private const val PREFERENCES = "com.ralvilix.digital.core.util.DataCaching"
private const val APP_CONFIG = "APP_CONFIG"
private const val ONLINE_CONFIG = "online_config"
private const val TOKEN = "TOKEN"
private const val User_Details = "User_Details"
private const val BASKET_DETAILS = "BASKET_DETAILS"
private const val SCAN_AND_GO_BASKET_DETAILS = "SCAN_AND_GO_BASKET_DETAILS"
private const val Wishlist_Id = "Wishlist_Id"
private const val DEPT_LIST = "DEPT_LIST"
private const val FEED = "FEED"
private const val LOCALE = "LOCALE"
private const val RECENT_LIST = "RECENT_LIST"
private const val CITY_LIST = "CITY_LIST"
/**
 * Key under which setCredentials stores the credential JSON.
 */
private const val LOGIN_TYPE = "SmartCredential"

open class DataCaching(var context: Context) {
    fun setAppConfig(_item: AppConfig?) {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        // Putting null removes the key, so getAppConfig then falls back to resource defaults.
        if (_item == null) {
            preferences.edit().putString(APP_CONFIG, null).apply()
        } else {
            val json = Gson().toJson(_item)
            preferences.edit().putString(APP_CONFIG, json).apply()
        }
    }

    fun getAppConfig(): AppConfig {
        var cfg: AppConfig
        val json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(APP_CONFIG, null)

        // With nothing stored, the host and site ids come from string resources.
        cfg = if (json == null) {
            AppConfig().apply {
                this.main_host = context.getString(R.string.host_url)
                this.site_id = context.getString(R.string.site_id)
                this.site_id_sng = context.getString(R.string.sg_site_id)
            }
        } else
            Gson().fromJson(json, AppConfig::class.java)

        // The country code is set from resources on every read, so a stored value never survives
        // getAppConfig.
        cfg.countryCode = context.getString(R.string.country)

        return cfg
    }

    fun setOnlineConfig(response: Any?) {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        if (response == null) {
            preferences.edit().putString(ONLINE_CONFIG, null).apply()
        } else {
            val json = Gson().toJson(response)
            preferences.edit().putString(ONLINE_CONFIG, json).apply()
        }
    }

    fun getOnlineConfig(): Any? {
        val json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(ONLINE_CONFIG, null)

        return if (json != null) {
            // Gson turns a JSON object into a map, which is what Configurables casts to, and it
            // turns every JSON number into a Double.
            Gson().fromJson(json, Any::class.java)
        } else
            null
    }

    /**
     * The token is written only through the two-argument setUser, which writes it before the user.
     */
    private fun setToken(_token: String?) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(TOKEN, _token).apply()
    }

    fun getToken(): String? {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(TOKEN, null)
    }

    fun setUser(_user: CustomerDetailsResponse?, _token: String?) {
        setToken(_token)
        setUser(_user)
    }

    fun setUser(_user: CustomerDetailsResponse?) {
        // For a null user, Gson writes the text null, which getUser parses back to null; baskets
        // and credentials behave the same way.
        val json = Gson().toJson(_user)
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(User_Details, json).apply()
    }

    fun getUser(): CustomerDetailsResponse? {

        val json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(User_Details, null)

        return if (json != null)
            Gson().fromJson(json, CustomerDetailsResponse::class.java)
        else
            null
    }

    fun getBasketID(isScanAndGO: Boolean = false): String? {
        // The id is read by parsing the whole stored basket.
        return getBasketDetails(isScanAndGO)?.basket_id
    }

    fun setBasketDetails(_item: BasketResponse?, isScanAndGO: Boolean = false) {
        val json = Gson().toJson(_item)
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(if (isScanAndGO) SCAN_AND_GO_BASKET_DETAILS else BASKET_DETAILS, json).apply()
    }

    fun getBasketDetails(isScanAndGO: Boolean = false): BasketResponse? {

        val json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(if (isScanAndGO) SCAN_AND_GO_BASKET_DETAILS else BASKET_DETAILS, null)

        return if (json != null)
            Gson().fromJson(json, BasketResponse::class.java)
        else
            null
    }

    fun getWishlistID(): String? {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(Wishlist_Id, null)
    }

    fun setWishlistID(wishlist_id: String?) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(Wishlist_Id, wishlist_id).apply()
    }

    fun setDepartmentList(_item: DepartmentList) {
        val json = Gson().toJson(_item)
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(DEPT_LIST, json).apply()
    }

    fun getDepartmentList(): ArrayList<Category> {

        val json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(DEPT_LIST, null)

        // An empty list is returned when nothing has been stored.
        if (json == null)
            return ArrayList()
        else
            return Gson().fromJson(json, DepartmentList::class.java).departmentList
    }

    fun setContentSlots(_item: FeedContent) {
        val json = Gson().toJson(_item)
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(FEED, json).apply()
    }

    fun getContentSlots(): FeedContent {

        val json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(FEED, null)

        return if (json == null)
            FeedContent()
        else
            Gson().fromJson(json, FeedContent::class.java)
    }

    /**
     * The argument is the locale value despite its name; storing it also clears recent searches
     * and empties the feed, department and city caches.
     */
    fun setLocale(_token: String) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(LOCALE, _token).apply()

        setRecentSearches(null)
        setContentSlots(FeedContent())
        setDepartmentList(DepartmentList(ArrayList()))
        setCityList(HashMap())
    }

    fun getLocale(): String? {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(LOCALE, "en")
    }

    fun clearUserData() {
        setUser(null, null)
        setCredentials(null)
        setWishlistID(null)
        // This call uses the default flag, so only the regular basket is cleared and the
        // scan-and-go basket stays.
        setBasketDetails(null)
        // This also drops the token that HTTPRequest holds in memory, which clearing preferences
        // alone would not reach.
        HTTPRequest.token = null
    }

    fun getRecentSearches(): ArrayList<String> {

        val json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(RECENT_LIST, null)

        if (json == null) {
            return ArrayList()
        } else {
            return Gson().fromJson(json, RecentSearch::class.java).list
        }
    }

    fun setRecentSearches(query: String?) {
        val list = getRecentSearches()

        if (query != null) {
            // Matching ignores case, so an existing entry is removed and the query is re-added at
            // the end as the newest; for example, [a, b, c] plus B gives [a, c, B].
            list.firstOrNull { query.equals(it, true) }?.let { list.remove(it) }
            list.add(query)

            // The list is capped at three entries: the stored list holds at most three, so after
            // adding there are at most four and the loop removes only index 0; for example, [a, b,
            // c] plus d gives [b, c, d].
            if (list.size > 3) {
                val lastIndexToRemove = list.size - 4
                for (index in 0..lastIndexToRemove) {
                    list.removeAt(index)
                }
            }

        } else {
            // A null query clears all recent searches, which setLocale relies on.
            list.clear()
        }
        val json = Gson().toJson(RecentSearch(list))
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(RECENT_LIST, json).apply()
    }

    fun getCityList(): HashMap<String, City>? {

        val json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(CITY_LIST, null)

        // Unlike the department list, a missing city list gives null rather than an empty map.
        return if (json != null)
            Gson().fromJson(json, CityList::class.java).cityMap
        else
            null
    }

    fun setCityList(_item: HashMap<String, City>) {
        val list = CityList()
        list.cityMap = _item
        val json = Gson().toJson(list)
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(CITY_LIST, json).apply()
    }


    /**
     * The Credential object, minus its password, is stored as JSON under the SmartCredential key.
     */
    fun setCredentials(_credential: Credential?) {
        val json = Gson().toJson(_credential?.let { Credential.Builder(it).setPassword(null).build() })
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(LOGIN_TYPE, json).apply()
    }

    fun getCredentials(): Credential? {

        val json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(LOGIN_TYPE, null)

        return if (json != null)
            // The stored JSON never holds a password, so the returned Credential has none.
            Gson().fromJson(json, Credential::class.java)
        else
            null
    }
}
