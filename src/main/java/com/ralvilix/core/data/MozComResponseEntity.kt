package com.ralvilix.core.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @property isSuccess Whether the request succeeded.
 * @property responseData Actual data coming from network could be nullable as well
 * @property messages This messages list of text that need to be displayed on screen
 * @property error The error code returned by the server
 */
@JsonClass(generateAdapter = true)
data class MozComResponseEntity<ResponseType>(
    @Json(name = "success")
    val isSuccess: Boolean,
    @Json(name = "messages")
    val messages: List<String>?,
    @Json(name = "data")
    val responseData: ResponseType?,
    @Json(name = "errorCode")
    val error: String?
)
