/*
 * Holds a benefit callout parsed by Moshi. The calloutMessage field must be present and non-null,
 * while badge, discountPercentage and promotion may be null or absent.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MaxBenefitInfo(
	@Json(name ="badge")
	val badge: String?,

	@Json(name ="calloutMessage")
	val calloutMessage: String,

	@Json(name ="discountPercentage")
	val discountPercentage: Double?,

	@Json(name ="promotion")
	val promotion: Any?
)
