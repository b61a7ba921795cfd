/*
 * Serializable colour option pointing to a product, with a selected flag.
 */
package com.ralvilix.core.domain.product.model

import java.io.Serializable

data class ColorVariant(
    val colorCode: String,
    val variantName: String,
    val productId: String,
    val isSelected: Boolean
): Serializable
