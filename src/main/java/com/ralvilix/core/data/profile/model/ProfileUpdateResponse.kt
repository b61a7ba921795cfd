/*
 * Holds the decoded profile update body that ProfileUpdateMapper turns into a Profile.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi uses ProfileUpdateResponseJsonAdapter for this type; only dateOfBirth and gender may be
 * null or absent.
 */
@JsonClass(generateAdapter = true)
data class ProfileUpdateResponse(
    @Json(name = "dateOfBirth") val dateOfBirth: String?,
    @Json(name = "email") val email: String,
    @Json(name = "firstName") val firstName: String,
    @Json(name = "gender") val gender: String?,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "mobile") val mobile: MobileNumber,
    @Json(name = "salutation") val salutation: String
)
