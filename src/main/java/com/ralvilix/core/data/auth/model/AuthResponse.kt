/*
 * Token response parsed by Moshi; the JSON key "token" maps to authToken, and only name may be
 * null or absent.
 */
package com.ralvilix.core.data.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponse(
    @Json(name = "name")
    val name: String?,
    @Json(name = "refreshToken")
    val refreshToken: String,
    @Json(name = "token")
    val authToken: String,
    @Json(name = "username")
    val username: String
)
