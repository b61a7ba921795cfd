package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a customer's phone number.
 *
 * @property dialCode The dial code of the phone number (optional).
 * @property number The phone number (optional).
 *
 */
@JsonClass(generateAdapter = true)
data class MobileNumber(
    @Json(name = "dialCode") val dialCode: String?,
    @Json(name = "number") val number: String?,
)
