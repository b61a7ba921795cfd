/*
 * Request body that lists the payment methods chosen for initiating payment.
 */
package com.ralvilix.core.data.order.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitPayRequest(
  @Json(name = "paymentMethods") val paymentMethods: List<String>
)
