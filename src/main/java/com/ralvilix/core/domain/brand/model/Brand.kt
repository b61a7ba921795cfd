/*
 * Holds one brand's id, display name and optional image URL.
 */
package com.ralvilix.core.domain.brand.model

data class Brand(
    val brandId: String,
    val brandName: String,
    val brandImageUrl: String?
) {
}
