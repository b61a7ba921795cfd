/*
 * Describes one facet with a required name and type, plus an optional list of values and an
 * optional range, where the Kotlin names differ from the JSON keys.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FacetResponse(
    @Json(name = "facetName") val filterName: String,
    @Json(name = "facetType") val filterType: String,
    @Json(name = "facetValues") val facetValues: List<FacetValue>?,
    @Json(name = "range") val facetRange: RangeResponse?
)
