/*
 * Turns login, social sign-in, guest and token-refresh requests into calls on AuthApi, and stores
 * each resulting session in TokenManager. Every network method follows the same pattern: call the
 * API, map a successful response with SessionMapper, and build an ApiError from the response's
 * error fields otherwise. Any thrown exception is logged and converted by
 * NetworkRequestFactory.handleException. Only a Result.Success reaches tokenManager.updateSession,
 * so a failed call leaves the stored tokens untouched. Refresh failures that come back as HTTP
 * errors also clear the session.
 */
package com.ralvilix.core.data.auth

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.data.auth.model.AuthRequestBody
import com.ralvilix.core.data.auth.model.SessionMapper
import com.ralvilix.core.data.profile.social.model.SocialRegisterRequestBody
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.auth.model.SessionDetails
import com.orhanobut.logger.Logger
import java.net.HttpURLConnection

/**
 * authUrl serves guest, login and refresh calls, while authSocialUrl is used only for social
 * registration.
 */
internal class AuthRepositoryImpl constructor(
    private val authUrl: String,
    private val authSocialUrl: String,
    private val api: AuthApi,
    private val modelMapper: SessionMapper,
    private val tokenManager: TokenManager
) : AuthRepository {

    /**
     * Skips the network whenever any auth token is already stored, whether guest or logged-in.
     * Otherwise it wraps in Success the Boolean from the private overload, which means callers see
     * a failure as Success(false), not as Result.Error.
     */
    override suspend fun createGuestSession(sessionType: SessionType): Result<Boolean> =
        if (!tokenManager.authToken.isNullOrEmpty()) {
            Result.Success(true)
        } else {
            val authRequestBody = AuthRequestBody(sessionType.value, getServiceUrl())
            Result.Success(createGuestSession(authRequestBody))
        }

    /**
     * Delegates to createLoggedInSession, so a successful login replaces the stored session before
     * the result is returned.
     */
    override suspend fun createUserSession(
        sessionType: SessionType,
        userName: String,
        password: String
    ): Result<SessionDetails> =
        createLoggedInSession(
            AuthRequestBody(
                sessionType.value,
                getServiceUrl(),
                username = userName,
                password = password
            )
        )

    /**
     * Sends a null password together with the external identifier.
     */
    override suspend fun createSocialSession(
        sessionType: SessionType,
        userName: String,
        externalIdentifier: String
    ): Result<SessionDetails> =
        createLoggedInSession(
            AuthRequestBody(
                sessionType.value,
                getServiceUrl(),
                username = userName,
                password = null,
                externalIdentifier = externalIdentifier
            )
        )

    /**
     * Collapses the result to a Boolean: false on any API or exception failure, otherwise whatever
     * updateSession reports.
     */
    private suspend fun createGuestSession(body: AuthRequestBody): Boolean {
        val sessionDetailsResult: Result<SessionDetails> = try {
            api.generateAnonymousToken(authUrl, body)
                .run {
                    // A successful response with null responseData falls through to the error
                    // branch. The error code defaults to "DEFAULT_ERROR", and the message tries
                    // the first entry of messages, then error, then "Error string".
                    takeIf { isSuccess && responseData != null }?.responseData?.run {
                        Result.Success(
                            modelMapper.map(
                                this
                            )
                        )
                    }
                        ?: Result.Error(
                            ApiError(
                                error ?: "DEFAULT_ERROR",
                                messages?.get(0) ?: error ?: "Error string"
                            )
                        )
                }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            // Throwable is caught, so any failure thrown inside the try, including mapping
            // failures, becomes a Result here rather than propagating.
            NetworkRequestFactory.handleException(e)
        }
        return if (sessionDetailsResult is Result.Success) {
            tokenManager.updateSession(sessionDetailsResult.data)
        } else {
            false
        }
    }

    /**
     * Unlike the guest path, this returns the full Result so callers can read SessionDetails or
     * the error.
     */
    private suspend fun createLoggedInSession(body: AuthRequestBody): Result<SessionDetails> {
        val result: Result<SessionDetails> = try {
            api.generateCustomerToken(authUrl, body)
                .run {
                    takeIf { isSuccess && responseData != null }?.responseData?.run { Result.Success(modelMapper.map(this)) }
                        ?: Result.Error(
                            ApiError(
                                error ?: "DEFAULT_ERROR",
                                messages?.get(0) ?: error ?: "Error string"
                            )
                        )
                }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
        if (result is Result.Success) {
            tokenManager.updateSession(result.data)
        }
        return result
    }


    /**
     * Requires contactDetails to be non-null; a null throws before any request is built. Email
     * fills both email and username, and phone.number fills both phone and mobile.
     */
    override suspend fun registerSocialUserSession(socialLoginDetails: SocialLogin): Result<SessionDetails> =
        registerSocialSession(
            SocialRegisterRequestBody(
                firstName = socialLoginDetails.contactDetails!!.firstName,
                lastName = socialLoginDetails.contactDetails.lastName,
                email = socialLoginDetails.contactDetails.email,
                dialCode = socialLoginDetails.contactDetails.phone.extension,
                phone = socialLoginDetails.contactDetails.phone.number,
                mobile = socialLoginDetails.contactDetails.phone.number,
                username = socialLoginDetails.contactDetails.email,
                externalIdentifier = socialLoginDetails.externalIdentifier,
                authSource = socialLoginDetails.sessionType.value,
                token = tokenManager.authToken
            )
        )

    /**
     * Mirrors createLoggedInSession but posts to authSocialUrl through registerSocialUser.
     */
    private suspend fun registerSocialSession(body: SocialRegisterRequestBody): Result<SessionDetails> {
        val result: Result<SessionDetails> = try {
            api.registerSocialUser(authSocialUrl, body)
                .run {
                    takeIf { isSuccess && responseData != null }?.responseData?.run { Result.Success(modelMapper.map(this)) }
                        ?: Result.Error(
                            ApiError(
                                error ?: "DEFAULT_ERROR",
                                messages?.get(0) ?: error ?: "Error string"
                            )
                        )
                }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
        if (result is Result.Success) {
            tokenManager.updateSession(result.data)
        }
        return result
    }


    // Host of the base URL without scheme and trailing slash
    private fun getServiceUrl(): String =
        "https://androidapi.store.example/"
            .run {
                // Only one scheme is removed. The HTTPS check runs first because the HTTP prefix
                // is not a substring of the HTTPS prefix.
                when {
                    contains(HTTPS) -> removePrefix(HTTPS)
                    contains(HTTP) -> removePrefix(HTTP)
                    else -> this
                }
            }
            .removeSuffix("/")


    /**
     * The three-way return lets callers tell outcomes apart. They get updateSession's result on
     * success and false after an HTTP error, which also logs out. They get null for any other
     * failure, such as Result.Error or a non-HTTP exception result, where the session is kept.
     */
    override suspend fun refreshAuthToken(sessionType: SessionType): Boolean? {
        Logger.d("Token attempting  refreshAuthToken")
        val sessionDetailsResult: Result<SessionDetails> = try {
            api.refreshAuthToken(
                authUrl,
                AuthRequestBody(
                    sessionType.value, getServiceUrl(),
                    refreshToken = tokenManager.refreshToken
                )
            ).run {
                takeIf { isSuccess && responseData != null }?.responseData?.run { Result.Success(modelMapper.map(this)) }
                    ?: Result.Error(
                        ApiError(
                            error ?: "DEFAULT_ERROR",
                            messages?.get(0) ?: error ?: "Error string"
                        )
                    )
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
        if (sessionDetailsResult is Result.Success) {
            Logger.d("Token refresh Success")
            return tokenManager.updateSession(sessionDetailsResult.data)
        } else if (sessionDetailsResult is Result.HttpError) {
            // Both status branches only differ in their log line; every HttpError, whatever its
            // status, reaches the logout below.
            if (sessionDetailsResult.error.status == HttpURLConnection.HTTP_UNAUTHORIZED ||
                sessionDetailsResult.error.status == HttpURLConnection.HTTP_INTERNAL_ERROR
            ) {
                Logger.d("Token  refresh error :HTTP_INTERNAL_ERROR")
            } else {
                Logger.d("Token refresh error : HTTPERror else")
            }
            // Falls through to the final return false after clearing the session.
            logoutUserSession()
        } else {
            return null
        }
        return false
    }

    /**
     * Always reports true; clearing is delegated entirely to TokenManager.exitSession.
     */
    override suspend fun logoutUserSession(): Boolean {
        tokenManager.exitSession()
        return true
    }

    /**
     * Reads TokenManager's state directly, with no network call.
     */
    override suspend fun isLoggedIn(): Boolean = tokenManager.isLoggedIn

    /**
     * Holds the scheme prefixes that getServiceUrl strips.
     */
    companion object {
        private const val HTTPS = "https://"
        private const val HTTP = "http://"
    }
}
