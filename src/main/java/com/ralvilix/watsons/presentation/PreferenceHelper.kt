/*
 * Caches the app's default SharedPreferences in a singleton the first time they are requested.
 * Extension helpers then write a value by its runtime type, or read one by a reified type. Only
 * String, Int, Boolean, Float and Long are handled, and any other type throws
 * UnsupportedOperationException.
 */
package com.ralvilix.watsons.presentation

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity

object PreferenceHelper {

    /**
     * This is assigned only by init, and the isInitialized check guards it.
     */
    private lateinit var mDefaultPref: SharedPreferences
    private fun init(applicationContext: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(applicationContext).also {
            mDefaultPref = it
        }
    }

    /**
     * The first call loads and stores the preferences. Later calls return the cached instance,
     * whatever context they are given.
     */
    fun defaultPrefs(applicationContext: Context): SharedPreferences =
        if (this::mDefaultPref.isInitialized) mDefaultPref else init(applicationContext)

}

/**
 * The call inside is the member edit() that takes no arguments. apply() then commits the changes
 * asynchronously.
 */
fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
    val editor = this.edit()
    operation(editor)
    editor.apply()
}

/**
 * The put method is chosen from the runtime class of value, so an Int must be passed boxed as Int,
 * not as Long.
 */
fun AppCompatActivity.setPrefValue(context: AppCompatActivity, key: String, value: Any) {
    val preference = PreferenceHelper.defaultPrefs(context.applicationContext)
    when (value) {
        is String -> preference.edit { it.putString(key, value) }
        is Int -> preference.edit { it.putInt(key, value) }
        is Boolean -> preference.edit { it.putBoolean(key, value) }
        is Float -> preference.edit { it.putFloat(key, value) }
        is Long -> preference.edit { it.putLong(key, value) }
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}


inline fun <reified T : Any> AppCompatActivity.getPrefValue(
    context: AppCompatActivity,
    key: String,
    defaultValue: Any
): Any? {
    val preference = PreferenceHelper.defaultPrefs(context.applicationContext)
    // T chooses the getter, not the type of defaultValue. A mismatched default falls back to null,
    // -1, false, -1f or -1L, so getPrefValue<Int> with the default "x" returns -1 when the key is
    // missing. The result is Any?, so callers must cast it.
    return when (T::class) {
        String::class -> preference.getString(key, defaultValue as? String)
        Int::class -> preference.getInt(key, defaultValue as? Int ?: -1)
        Boolean::class -> preference.getBoolean(key, defaultValue as? Boolean ?: false)
        Float::class -> preference.getFloat(key, defaultValue as? Float ?: -1f)
        Long::class -> preference.getLong(key, defaultValue as? Long ?: -1)
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}
