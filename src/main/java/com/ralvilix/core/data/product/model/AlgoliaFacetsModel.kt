/*
 * Holds one facet entry read from JSON, with type decoded into the domain FilterType; every field
 * accepts null.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.domain.product.model.FilterType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlgoliaFacetsModel(
    @Json(name = "name")
    val name: String?,
    @Json(name = "key")
    val key: String?,
    @Json(name = "type")
    val type: FilterType?
)
