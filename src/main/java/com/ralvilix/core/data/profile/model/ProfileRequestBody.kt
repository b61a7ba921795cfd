/*
 * Holds the profile fields sent in a request, with the JSON key for each property fixed by @Json.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Optional properties default to null for Kotlin callers; the JSON key here is mobile, not the
 * mobileNumber key used by the overview response.
 */
@JsonClass(generateAdapter = true)
data class ProfileRequestBody(
    @Json(name = "firstName") val firstName: String,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "email") val email: String,
    @Json(name = "mobile") val mobile: MobileNumber,
    @Json(name = "password") val password:String? = null,
    @Json(name = "enableEmail") val enableEmail: Boolean? = null,
    @Json(name = "enableSMS") val enableSMS: Boolean? = null,
    @Json(name = "salutation") val salutation: String? = null,
    @Json(name = "dateOfBirth") val dateOfBirth: String? = null,
    @Json(name = "gender") val gender: String? = null
)
