/*
 * Holds an external identifier, auth source and access token as a JSON body, with a
 * Moshi-generated adapter.
 */
package com.ralvilix.core.data.profile.social.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialRequestBody(
    @Json(name = "externalIdentifier") val externalIdentifier: String,
    @Json(name = "authSource") val authSource: String,
    @Json(name = "accessToken") val accessToken: String
)
