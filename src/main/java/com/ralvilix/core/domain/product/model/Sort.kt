package com.ralvilix.core.domain.product.model

/**
 * A sort option: sortOrder is the value sent to the product search API, order the search index
 * used for it.
 */
data class Sort(
    val name: String,
    val sortOrder: String,
    val order: String,
    val isSelected: Boolean
)
