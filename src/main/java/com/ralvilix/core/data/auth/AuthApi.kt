/*
 * Declares the Retrofit calls that get auth tokens. Each call takes its full target URL at run
 * time through @Url and returns an AuthResponse inside MozComResponseEntity. The calls cover
 * customer login, social registration, guest tokens and token refresh.
 */
package com.ralvilix.core.data.auth

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.auth.model.AuthRequestBody
import com.ralvilix.core.data.auth.model.AuthResponse
import com.ralvilix.core.data.profile.social.model.SocialRegisterRequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

internal interface AuthApi {

    @POST
    suspend fun generateCustomerToken(
        @Url url: String,
        @Body body: AuthRequestBody
    ): MozComResponseEntity<AuthResponse>

    @POST
    suspend fun registerSocialUser(
        @Url url: String,
        @Body body: SocialRegisterRequestBody
    ): MozComResponseEntity<AuthResponse>

    /**
     * Only this call and refreshAuthToken add the No-Authentication: true header; refresh is sent
     * as PUT rather than POST.
     */
    @Headers("No-Authentication: true")
    @POST
    suspend fun generateAnonymousToken(
        @Url url: String,
        @Body body: AuthRequestBody
    ): MozComResponseEntity<AuthResponse>

    @Headers("No-Authentication: true")
    @PUT
    suspend fun refreshAuthToken(
        @Url url: String,
        @Body body: AuthRequestBody
    ): MozComResponseEntity<AuthResponse>

}
