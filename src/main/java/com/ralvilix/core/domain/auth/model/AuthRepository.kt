package com.ralvilix.core.domain.auth.model

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin

interface AuthRepository {
    /**
     * Registers a new account from social login details and opens a session for it.
     */
    suspend fun registerSocialUserSession(socialLoginDetails: SocialLogin): Result<SessionDetails>

    suspend fun createUserSession(
        sessionType: SessionType,
        userName: String,
        password: String
    ): Result<SessionDetails>

    suspend fun createSocialSession(
        sessionType: SessionType,
        userName: String,
        externalIdentifier: String
    ): Result<SessionDetails>

    /**
     * Result carries only success or failure, since no token details are returned.
     */
    suspend fun createGuestSession(sessionType: SessionType): Result<Boolean>

    suspend fun isLoggedIn(): Boolean

    suspend fun logoutUserSession(): Boolean

    /**
     * Returns false when the token could not be refreshed for the given session type, null when
     * the server could not be reached.
     */
    suspend fun refreshAuthToken(sessionType: SessionType): Boolean?
}
