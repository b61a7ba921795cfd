/*
 * Login-state labels sent to analytics as plain strings.
 */
package com.ralvilix.core.utils.analytics.constants

annotation class LOGIN_STATUS {
    companion object {
        const val LOGGED = "logged-in"
        const val NOT_LOGGED = "guest"
    }
}
