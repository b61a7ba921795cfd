/*
 * Carries an optional gross price for a discounted shipping charge.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiscountedShippingCharge(
	@Json(name = "grossPrice") val grossPrice: Double?
)
