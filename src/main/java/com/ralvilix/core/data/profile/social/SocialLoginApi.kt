/*
 * Declares a Retrofit POST endpoint that sends social-login credentials as a JSON body and
 * suspends until the wrapped user-existence response arrives.
 */
package com.ralvilix.core.data.profile.social

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.profile.social.model.SocialRequestBody
import com.ralvilix.core.data.profile.social.model.SocialResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface SocialLoginApi {

    @POST("/api/v1/users/exists/social-login")
    suspend fun getUser(
        @Body requestBody: SocialRequestBody
    ): MozComResponseEntity<SocialResponse>
}
