/*
 * Holds one applicable promotion read from JSON keys matching its property names; each field is
 * nullable, so a missing or null key gives null instead of failing the parse.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplicablePromotionsResponse(
    @Json(name = "id") val id: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "externalId") val externalId: String?,
    @Json(name = "startDate") val startDate: String?,
    @Json(name = "endDate") val endDate: String?,
    @Json(name = "indefinite") val indefinite: Boolean?
)
