package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the request body for changing the password of the customer.
 *
 * @property oldPassword The old password of the customer.
 * @property newPassword The new password of the customer.
 *
 */
@JsonClass(generateAdapter = true)
data class PasswordRequestBody(
    @Json(name = "oldPassword") val oldPassword: String,
    @Json(name = "newPassword") val newPassword: String,
)
