/*
 * Models an HTTP error payload; status and message are required, the other four fall back to
 * defaults, and errorCode uses its property name as JSON key.
 */
package com.ralvilix.core.data

import com.ralvilix.digital.core.util.extension.getEmpty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HttpExceptionError(
    @Json(name = "status") val status: Int,
    @Json(name = "message") val message: String,
    @Json(name = "error") val error: String = "",
    @Json(name = "path") val path: String = "",
    @Json(name = "timestamp") val timestamp: String = String.getEmpty(),
    val errorCode: String = String.getEmpty()
)
