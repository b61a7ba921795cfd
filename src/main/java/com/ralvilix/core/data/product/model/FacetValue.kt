/*
 * One facet option, with a required string id, an optional display name and an optional integer
 * value.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FacetValue(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String?,
    @Json(name = "value") val value: Int?,

)
