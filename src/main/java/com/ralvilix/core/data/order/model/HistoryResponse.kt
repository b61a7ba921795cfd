/*
 * Holds one dated status entry from a shipment's history; both fields are optional.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryResponse(
    @Json(name = "date")
    val date: String?,

    @Json(name = "status")
    val status: String?,
)
