/*
 * Payment-initiation reply: success is required, while errorCode and errorMessage may be absent.
 */
package com.ralvilix.core.data.order.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitPayResponse(
  @Json(name = "errorCode") val errorCode: Int?,
  @Json(name = "errorMessage") val errorMessage: String?,
  @Json(name = "success") val success: Boolean
)
