/*
 * Response model with a nullable username and a required userExist flag, read and written by
 * SocialResponseJsonAdapter.
 */
package com.ralvilix.core.data.profile.social.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialResponse(
    @Json(name ="username") val username: String?,
    @Json(name ="userExist") val userExist: Boolean,
)
