/*
 * Holds the profile overview as read from JSON, with each property bound to the key of the same
 * name. Only email, firstName and lastName are non-nullable, so a response lacking them fails to
 * parse. The others may be null or absent, and ProfileMapper later parses points, which arrives as
 * text.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileOverviewResponse(
    @Json(name = "dateOfBirth")
    val dateOfBirth: String?,
    @Json(name = "email")
    val email: String,
    @Json(name = "firstName")
    val firstName: String,
    @Json(name = "lastName")
    val lastName: String,
    @Json(name = "gender")
    val gender: String?,
    @Json(name = "loyaltyLinked")
    val loyaltyLinked: Boolean?,
    @Json(name = "mobileNumber")
    val mobileNumber: MobileNumber?,
    @Json(name = "receiveEmailNotifications")
    val receiveEmailNotifications: Boolean?,
    @Json(name = "receiveSMSNotifications")
    val receiveSMSNotifications: Boolean?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "points")
    val points: String?,
    @Json(name = "userId")
    val userId: String?,
)
