/*
 * Defines the JSON body of an address request. A Moshi-generated adapter serializes it, writing
 * each property under the key named in its Json annotation.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id may be null. Every other field must be supplied, including both phone numbers as
 * MobileNumber objects.
 */
@JsonClass(generateAdapter = true)
data class AddressRequestBody(
    @Json(name = "id") val id: String?,
    @Json(name = "addressLine1") val addressLine1: String,
    @Json(name = "addressLine2") val addressLine2: String,
    @Json(name = "area") val area: String,
    @Json(name = "city") val city: String,
    @Json(name = "country") val country: String,
    @Json(name = "email") val email: String,
    @Json(name = "firstName") val firstName: String,
    @Json(name = "label") val label: String,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "note") val note: String,
    @Json(name = "prefferred") val prefferred: Boolean,
    @Json(name = "telephone1") val telephone1: MobileNumber,
    @Json(name = "mobile") val mobile: MobileNumber
)
