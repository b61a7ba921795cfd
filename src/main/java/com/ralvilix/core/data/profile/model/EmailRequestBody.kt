/*
 * JSON request body with one email field, handled by a generated Moshi adapter.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmailRequestBody(
    @Json(name = "email")
    val email: String,
)
