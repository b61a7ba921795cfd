/*
 * Serializable badge with non-null discount percentage, image URL and type.
 */
package com.ralvilix.core.domain.product.model

import java.io.Serializable

data class Badge(
    val discountPercentage: Double,
    val imageUrl: String,
    val type: String
): Serializable
