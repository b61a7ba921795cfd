package com.ralvilix.core.data.search.model

import com.squareup.moshi.Json

/**
 * The category (or brand) a suggested keyword belongs to.
 */
data class SuggestedCategory(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
)
