/*
 * Holds the loyalty user JSON fields; mobile and points are non-null strings, while barcodeUrl,
 * email and externalId may be null.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoyaltyUserResponse(
    @Json(name = "barcodeUrl")
    val barcodeUrl: String?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "mobile")
    val mobile: String,
    @Json(name = "points")
    val points: String,
    @Json(name = "externalId")
    val externalId: String?
)
