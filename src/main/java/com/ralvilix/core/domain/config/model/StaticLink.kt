/*
 * A titled link read from the JSON keys title and link, both required and non-null.
 */
package com.ralvilix.core.domain.config.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StaticLink(
    @Json(name = "title") val title: String,
    @Json(name = "link") val link: String
) : Serializable
