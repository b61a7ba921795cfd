/*
 * Request body for the token calls, serialized by Moshi under the listed JSON names. Only
 * serviceUrl is required, appId defaults to "MozCom", and grantType has no default.
 */
package com.ralvilix.core.data.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthRequestBody(
    @Json(name = "grantType") val grantType: String?,
    @Json(name = "serviceUrl") val serviceUrl: String,
    @Json(name = "username")
    val username: String? = null,
    @Json(name = "password")
    val password: String? = null,
    @Json(name = "refreshToken")
    val refreshToken: String? = null,
    @Json(name = "appId")
    val appId: String = "MozCom",
    @Json(name = "externalIdentifier")
    val externalIdentifier: String? = null
)
