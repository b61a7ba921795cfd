/*
 * Holds a string value with its match level and the words it matched; each may be absent or null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocaleStringModel(
    @Json(name = "value")
    val value: String?,

    @Json(name = "matchLevel")
    val matchLevel: String?,

    @Json(name = "matchedWords")
    val matchedWords: List<String?>?
)
