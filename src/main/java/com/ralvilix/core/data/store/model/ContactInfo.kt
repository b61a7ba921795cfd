/*
 * Holds a contact address read from JSON, where area and location may be null and every other
 * field, including prefferred, is required.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactInfo(
    @Json(name = "addressLine1")
    val addressLine1: String,
    @Json(name = "addressLine2")
    val addressLine2: String,
    @Json(name = "area")
    val area: String?,
    @Json(name = "city")
    val city: String,
    @Json(name = "country")
    val country: String,
    @Json(name = "prefferred")
    val prefferred: Boolean,
    @Json(name = "location")
    val location: Location?
)
