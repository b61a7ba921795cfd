/*
 * Handles 401 responses for OkHttp by refreshing the session and retrying the failed request. Each
 * call uses requestLoopCount to limit attempts. A refresh is tried first; if it fails, or no token
 * is stored, a guest session is created instead, and SessionManager is told which path ran.
 * Returning null tells OkHttp to stop retrying.
 */
package com.ralvilix.core.data

import com.ralvilix.core.base.SessionManager
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.orhanobut.logger.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.core.KoinComponent
import org.koin.core.inject

class TokenAuthenticator(
    private val tokenManager: TokenManager
) : Authenticator, KoinComponent {

    /**
     * Resolved lazily through Koin on first use.
     */
    private val repository: AuthRepository by inject()

    private val sessionManager: SessionManager by inject()

    override fun authenticate(route: Route?, response: Response): Request? {
        // Starting from 3, the first 401 leaves 2 and the second leaves 1, both retrying. If
        // nothing restores the counter, the third reaches 0, resets it to 3 and gives up.
        if (requestLoopCount.decrementAndGet() <= 0){
            requestLoopCount.set(3)
            return null
        }
        // Blocks the OkHttp thread until the refresh finishes, since authenticate must return
        // synchronously. With no stored session (after logout, or before the first) there is
        // nothing to refresh, so it goes straight to a new guest session.
        val refreshTokenSuccess = if (tokenManager.authToken.isEmpty()) false else runBlocking {
            val sessionType = tokenManager.sessionType
            // Not destroy session until guest user is created again
            Logger.d("Token-> refreshing token...  refreshAuthToken")
            repository.refreshAuthToken(sessionType)
        }

        Logger.d("Token -> refreshAuthToken result $refreshTokenSuccess")
        // Any other refresh value, such as null, gives up with no retry.
        return when {
            refreshTokenSuccess == true -> {
                sessionManager.userSessionRefreshed()
                continueRequest(response)
            }

            refreshTokenSuccess == false -> {
                val result = runBlocking  {
                    Logger.d("Token -> refreshAuthToken has failed..attempting guest session creation... ")
                    repository.createGuestSession(SessionType.GUEST)
                }
                // Retries only when the guest call is a Success carrying true.
                if (result is Result.Success && result.data) {
                    sessionManager.onGuestSessionCreatedAfterTokenExpiry()
                    continueRequest(response)
                }
                else {
                    sessionManager.guestSessionCreationFailed()
                    return null
                }
            }

            else -> null
        }
    }

    /**
     * Copies the failed request and replaces any Authorization header with the token TokenManager
     * holds now.
     */
    private fun continueRequest(response: Response): Request {
        Logger.d("Token -> continueRequest")
        return response.request.newBuilder()
            .header("Authorization", "Bearer  ${tokenManager.authToken}")
            .build()
    }
}
