/*
 * Holds the OTP reply's message and status, both nullable, so either may be absent or null.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OTPResponse(
    @Json(name = "message")
    val message: String?,
    @Json(name = "status")
    val status: String?
)
