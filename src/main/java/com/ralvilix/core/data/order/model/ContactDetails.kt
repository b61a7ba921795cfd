/*
 * Holds a person's first name, last name, email and mobile number as read from JSON; none may be
 * null, so its adapter rejects any of the four that is missing or null.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactDetails(
    @Json(name = "firstName")
    val firstName: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "lastName")
    val lastName: String,
    @Json(name = "mobile")
    val mobile: MobileNumber
)
