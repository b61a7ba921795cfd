/*
 * ProfileRepositoryImpl implements the domain ProfileRepository on top of ProfileApi and turns
 * every answer into the app's own Result type. Each method may build a request body, then makes
 * one ProfileApi call. A response flagged as a success that also carries data goes through that
 * method's mapper. Any other response becomes an ApiError built from the response's error and
 * messages. Anything thrown along the way is caught by runCatching and handed to
 * NetworkRequestFactory.handleException, and the class keeps no state beyond its injected API and
 * mappers.
 */
package com.ralvilix.core.data.profile

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.model.ChangePasswordMapper
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.data.profile.model.EmailRequestBody
import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.data.profile.model.PasswordRequestBody
import com.ralvilix.core.data.profile.model.PreferenceMapper
import com.ralvilix.core.data.profile.model.ProfileMapper
import com.ralvilix.core.data.profile.model.ProfileRequestBody
import com.ralvilix.core.data.profile.model.ProfileUpdateMapper
import com.ralvilix.core.data.profile.model.RegisterMapper
import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.account.model.Profile
import com.orhanobut.logger.Logger

/**
 * Each mapper serves exactly one method: registerMapper for registration, profileMapper for
 * reading, profileUpdateMapper for updating, changePasswordMapper for the password change and
 * preferenceMapper for communication preferences.
 */
internal class ProfileRepositoryImpl(
    private val profileApi: ProfileApi,
    private val profileMapper: ProfileMapper,
    private val profileUpdateMapper: ProfileUpdateMapper,
    private val changePasswordMapper: ChangePasswordMapper,
    private val registerMapper: RegisterMapper,
    private val preferenceMapper: PreferenceMapper
) : ProfileRepository {

    override suspend fun registerProfileDetails(profile: Profile): Result<Boolean> = runCatching {
        // Registration sends the password and the email and SMS opt-in flags but no salutation,
        // date of birth or gender; any field not named here takes whatever default the
        // ProfileRequestBody constructor gives it.
        val requestBody = ProfileRequestBody(
            firstName = profile.contactDetails.firstName,
            lastName = profile.contactDetails.lastName,
            email = profile.contactDetails.email,
            mobile = MobileNumber(
                profile.contactDetails.phone.extension,
                profile.contactDetails.phone.number
            ),
            password = profile.password,
            enableEmail = profile.enableEmail,
            enableSMS = profile.enableSMS
        )
        val responseEntity = profileApi.registerUserProfile(requestBody)
        // Because runCatching is inline, this return leaves registerProfileDetails itself, so the
        // fold below never sees a normal result and only handles a thrown exception.
        return when {
            responseEntity.isSuccess && responseEntity.responseData != null -> {
                // The !! relies on the null check in the condition just above.
                val result = registerMapper.map(responseEntity.responseData!!)
                Result.Success(result)
            }
            else -> {
                // The code falls back one step at a time: with error "E1" and no messages the
                // result is ApiError("E1", "E1"), and with neither set it is
                // ApiError("DEFAULT_ERROR", "Error string"). An empty messages list makes get(0)
                // throw, which ends up in the failure branch of fold.
                val error =
                    ApiError(
                        responseEntity.error ?: "DEFAULT_ERROR",
                        responseEntity.messages?.get(0) ?: responseEntity.error
                        ?: "Error string"
                    )
                Result.Error(error)
            }
        }
    }.fold({ it },
        {
            // This runs for anything thrown while building the body, calling the API, mapping or
            // building the error, including failures inside the suspend call.
            Logger.e(it, " <- Exception")
            // Whatever Result handleException produces is what the caller receives for that
            // exception.
            NetworkRequestFactory.handleException(it)
        })

    override suspend fun getProfileDetails(): Result<Profile> = runCatching {
        val responseEntity = profileApi.getProfileOverview()
        // The same success test and error fallback as in registration apply, but reading takes no
        // input and needs no request body.
        return when {
            responseEntity.isSuccess && responseEntity.responseData != null -> {
                val result = profileMapper.map(responseEntity.responseData!!)
                Result.Success(result)
            }
            else -> {
                val error =
                    ApiError(
                        responseEntity.error ?: "DEFAULT_ERROR",
                        responseEntity.messages?.get(0) ?: responseEntity.error
                        ?: "Error string"
                    )
                Result.Error(error)
            }
        }
    }.fold({ it },
        {
            Logger.e(it, " <- Exception")
            NetworkRequestFactory.handleException(it)
        })

    override suspend fun updateProfileDetails(profile: Profile): Result<Profile> = runCatching {
        // The update sends salutation, date of birth and gender instead of the password and opt-in
        // flags. A null gender goes as null, and otherwise its toString() text is sent.
        val requestBody = ProfileRequestBody(
            salutation = profile.salutation,
            firstName = profile.contactDetails.firstName,
            lastName = profile.contactDetails.lastName,
            email = profile.contactDetails.email,
            mobile = MobileNumber(
                profile.contactDetails.phone.extension,
                profile.contactDetails.phone.number
            ),
            dateOfBirth = profile.dob,
            gender = profile.gender?.toString()
        )
        val responseEntity = profileApi.setProfileOverview(requestBody)
        return when {
            responseEntity.isSuccess && responseEntity.responseData != null -> {
                val result = profileUpdateMapper.map(responseEntity.responseData!!)
                Result.Success(result)
            }
            else -> {
                val error =
                    ApiError(
                        responseEntity.error ?: "DEFAULT_ERROR",
                        responseEntity.messages?.get(0) ?: responseEntity.error
                        ?: "Error string"
                    )
                Result.Error(error)
            }
        }
    }.fold({ it },
        {
            Logger.e(it, " <- Exception")
            NetworkRequestFactory.handleException(it)
        })

    override suspend fun changePassword(
        currentPassword: String,
        newPassword: String
    ): Result<Boolean> = runCatching {
        // The current password goes into oldPassword so the server can check it before applying
        // newPassword.
        val requestBody = PasswordRequestBody(
            oldPassword = currentPassword,
            newPassword = newPassword
        )
        val responseEntity = profileApi.changePassword(requestBody)
        return when {
            responseEntity.isSuccess && responseEntity.responseData != null -> {
                // The mapper decides the Boolean from the response data, so a success response can
                // still yield Success(false).
                Result.Success(changePasswordMapper.map(responseEntity.responseData!!))
            }
            else -> {
                val error =
                    ApiError(
                        responseEntity.error ?: "DEFAULT_ERROR",
                        responseEntity.messages?.get(0) ?: responseEntity.error
                        ?: "Error string"
                    )
                Result.Error(error)
            }
        }
    }.fold({ it },
        {
            Logger.e(it, " <- Exception")
            NetworkRequestFactory.handleException(it)
        })

    override suspend fun updateCommunicationPreferences(
        communicationPreference: CommunicationPreference
    ): Result<Boolean> = runCatching {
        // The domain preference object is sent to the API as it is, with no request body built in
        // between.
        val responseEntity = profileApi.updateCommunicationPreferences(communicationPreference)
        return when {
            responseEntity.isSuccess && responseEntity.responseData != null -> {
                Result.Success(preferenceMapper.map(responseEntity.responseData!!))
            }
            else -> {
                val error =
                    ApiError(
                        responseEntity.error ?: "DEFAULT_ERROR",
                        responseEntity.messages?.get(0) ?: responseEntity.error
                        ?: "Error string"
                    )
                Result.Error(error)
            }
        }
    }.fold({ it },
        {
            Logger.e(it, " <- Exception")
            NetworkRequestFactory.handleException(it)
        })

    /**
     * Success(true) is returned only when the server flags the response as a success. A rejection
     * reported in the response becomes a Result.Error.
     */
    override suspend fun sendResetLink(email: String): Result<Boolean> = runCatching {
        val requestBody = EmailRequestBody(
            email = email
        )
        val responseEntity = profileApi.sendResetPassword(requestBody)
        return when {
            // Unlike the other methods, responseData is never read here, so a success response
            // with no data still gives Success(true).
            responseEntity.isSuccess -> Result.Success(true)
            else -> {
                val error =
                    ApiError(
                        responseEntity.error ?: "DEFAULT_ERROR",
                        responseEntity.messages?.get(0) ?: responseEntity.error
                        ?: "Error string"
                    )
                Result.Error(error)
            }
        }
    }.fold({ it },
        {
            // This is the only failure branch that does not log the exception before handing it
            // on.
            NetworkRequestFactory.handleException(it)
        })
}
