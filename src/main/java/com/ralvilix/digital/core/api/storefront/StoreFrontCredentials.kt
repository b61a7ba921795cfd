/*
 * Reads the storefront username and password from string resources on each access, for the Basic
 * header.
 */
package com.ralvilix.digital.core.api.storefront

import android.content.Context

import com.ralvilix.digital.core.R

class StoreFrontCredentials(private val context: Context) {

    val username: String
        get() = context.getString(R.string.storefront_username)

    val password: String
        get() = context.getString(R.string.storefront_password)

}
