package com.ralvilix.watsons.presentation

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object PreferenceHelper {

    private lateinit var mDefaultPref: SharedPreferences
    /**
     * Caches the default preferences on first use, so later calls ignore the context they are
     * given.
     */
    private fun init(applicationContext: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(applicationContext).also {
            mDefaultPref = it
        }
    }

    /**
     * Unsynchronized, so two threads on first use may both call init; both get the same default
     * preferences either way.
     */
    fun defaultPrefs(applicationContext: Context): SharedPreferences =
        if (this::mDefaultPref.isInitialized) mDefaultPref else init(applicationContext)

}
