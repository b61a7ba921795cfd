/*
 * Caches the auth token, refresh token and session type in memory, backed by SecureTokenStorage.
 * The cache is loaded at construction. updateSession and exitSession set each field and then
 * persist it, while every read is served from memory.
 */
package com.ralvilix.core.data

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.SessionDetails
import com.ralvilix.watsons.SecureTokenStorage

class TokenManager(private val secureTokenStorage: SecureTokenStorage) {

    /**
     * Volatile, so a session written on one thread is seen by OkHttp threads without locking.
     */
    @Volatile
    private var _authToken: String = secureTokenStorage.readData(AUTH_TOKEN, "")

    @Volatile
    private var _refreshToken: String = secureTokenStorage.readData(REFRESH_TOKEN, "")

    @Volatile
    private var _sessionType: String = secureTokenStorage.readData(SESSION_TYPE, "")

    /**
     * The three fields are set one after another, so a concurrent reader may briefly see a mix of
     * old and new values.
     */
    fun updateSession(session: SessionDetails): Boolean {
        // cache-in-memory first
        _authToken = session.authToken
        // save in storage next
        secureTokenStorage.writeData(AUTH_TOKEN, _authToken)
        _refreshToken = session.refreshToken
        secureTokenStorage.writeData(REFRESH_TOKEN, _refreshToken)
        _sessionType = session.sessionType.name
        secureTokenStorage.writeData(SESSION_TYPE, _sessionType)
        return true
    }

    fun exitSession(): Boolean {
        // cache-in-memory first
        _authToken = ""
        // save in storage next
        secureTokenStorage.writeData(AUTH_TOKEN, _authToken)
        _refreshToken = ""
        secureTokenStorage.writeData(REFRESH_TOKEN, _refreshToken)
        _sessionType = ""
        secureTokenStorage.writeData(SESSION_TYPE, _sessionType)
        return true
    }


    val refreshToken: String
        get() = _refreshToken
    val authToken: String
        get() = _authToken
    /**
     * Any stored session other than GUEST, including other session kinds, counts as logged in.
     */
    val isLoggedIn: Boolean
        get() = _sessionType.isNotEmpty() && sessionType != SessionType.GUEST
    /**
     * valueOf throws for an empty or unknown name, which is why isLoggedIn checks emptiness first.
     */
    val sessionType: SessionType
        get() = SessionType.valueOf(_sessionType)

    private companion object {
        private const val AUTH_TOKEN = "authToken"
        private const val REFRESH_TOKEN = "refreshToken"
        private const val SESSION_TYPE = "sessionType"
    }

}
