/*
 * Looks up the username for a social login. It builds the request body from the login, calls the
 * API and maps a successful payload through the mapper. Failed responses and thrown exceptions
 * both become error results.
 */
package com.ralvilix.core.data.profile.social

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.social.model.SocialMapper
import com.ralvilix.core.data.profile.social.model.SocialRequestBody
import com.ralvilix.core.domain.account.social.SocialRepository
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.orhanobut.logger.Logger

class SocialRepositoryImpl(
    private val socialLoginApi: SocialLoginApi,
    private val mapper: SocialMapper
) : SocialRepository {

    override suspend fun getUser(socialLogin: SocialLogin): Result<String?> {
        return try {
            val response = socialLoginApi.getUser(
                SocialRequestBody(
                    socialLogin.externalIdentifier,
                    socialLogin.sessionType.toString(),
                    socialLogin.accessToken
                )
            )
            // A response counts as a success only when the flag is set and the data is present; a
            // successful response with null data goes to the error branch.
            val entity = response.takeIf { response.isSuccess && response.responseData != null }
            // The Success result can still hold null when the mapper reports that no user exists.
            val successResult = entity?.responseData?.let { Result.Success(mapper.map(it)) }
            successResult ?: run {
                // The code falls back to a fixed value when there is no error code. The
                // description tries the first message, then the error code, then fixed text.
                val code = response.error ?: "DEFAULT_ERROR"
                val description =
                    response.messages?.firstOrNull() ?: response.error
                        ?: "Error string"
                with(NetworkRequestFactory) {
                    Result.Error(
                        ApiError(
                            code,
                            description
                        )
                    )
                }
            }
        } catch (throwable: Throwable) {
            Logger.e(throwable, " <- Exception")
            // Any throwable, including coroutine cancellation, is logged and then turned into the
            // returned result by NetworkRequestFactory's handleException.
            with(NetworkRequestFactory) { throwable.handleException() }
        }
    }
}
