/*
 * Stores key-value data in an encrypted SharedPreferences file through the AndroidX security
 * library, with keys and values encrypted under an AES256-GCM master key. Both the master key and
 * the preference file are created lazily on first access, so building the class does no keystore
 * or disk work.
 */
package com.ralvilix.watsons

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class SecureTokenStorage(context: Context) {

    private val masterKey by lazy {
        MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
    }

    /**
     * Must stay public because readData is a public inline function, and such a function cannot
     * reach private members.
     */
    val encryptedPreference: SharedPreferences by lazy {
        EncryptedSharedPreferences.create(
            context,
            FILE_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    fun writeData(key: String, data: Any) {
        with(encryptedPreference.edit()) {
            when (data) {
                is String -> putString(key, data)
                else -> {
                    //TODO: Handle other type
                }
            }
            apply()
        }
    }

    /**
     * Reified T lets the type be checked at runtime. For String it returns the stored value, or
     * defaultValue when the key is absent.
     */
    inline fun <reified T> readData(key: String, defaultValue: String = ""): T {
        return when (T::class) {
            String::class -> {
                encryptedPreference.getString(key, defaultValue) as T
            }
            else -> {
                //TODO: Handle other type
                throw UnsupportedOperationException("Not yet implemented")
            }
        }
    }

    private companion object {
        private const val FILE_NAME= "Secure_OAuthToken_Storage"
    }
}
