/*
 * Optional completion percentage and message, read from and written to JSON under the same key
 * names.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClosenessQualifier(
    @Json(name = "percentageCompleted")
    val percentageCompleted: Double?,
    @Json(name = "message")
    val message: String?
)
