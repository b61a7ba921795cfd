/*
 * Declares Retrofit suspend endpoints for user-profile operations. Every path is built on the
 * shared BASE constant, and every result is wrapped in MozComResponseEntity. Callers must invoke
 * these methods from a coroutine.
 */
package com.ralvilix.core.data.profile

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.data.profile.model.EmailRequestBody
import com.ralvilix.core.data.profile.model.PasswordRequestBody
import com.ralvilix.core.data.profile.model.ProfileOverviewResponse
import com.ralvilix.core.data.profile.model.ProfileRequestBody
import com.ralvilix.core.data.profile.model.ProfileUpdateResponse
import com.ralvilix.core.data.profile.model.RegisterResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT

interface ProfileApi {
    @POST("$BASE/registration")
    suspend fun registerUserProfile(@Body body: ProfileRequestBody): MozComResponseEntity<RegisterResponse>

    /**
     * Uses the same ProfileRequestBody type as registration. The two calls differ only in HTTP
     * verb and path.
     */
    @PATCH(BASE)
    suspend fun setProfileOverview(@Body body: ProfileRequestBody): MozComResponseEntity<ProfileUpdateResponse>

    @GET("$BASE/my-account/overview")
    suspend fun getProfileOverview(): MozComResponseEntity<ProfileOverviewResponse>

    @PATCH("$BASE/change-password")
    suspend fun changePassword( @Body passwordRequestBody:PasswordRequestBody): MozComResponseEntity<Boolean>

    @PUT("$BASE/communication-preference")
    suspend fun updateCommunicationPreferences(
        @Body communicationPreferences: CommunicationPreference
    ): MozComResponseEntity<CommunicationPreference>

    /**
     * The result is typed as Any, so callers get the payload with no specific model.
     */
    @PUT("$BASE/forgot-password")
    suspend fun sendResetPassword(
        @Body emailRequestBody: EmailRequestBody
    ): MozComResponseEntity<Any>

}

/**
 * Must stay const so it can be used in annotation arguments. For example, "$BASE/registration"
 * resolves to "/api/v1/users/registration".
 */
internal const val BASE = "/api/v1/users"
