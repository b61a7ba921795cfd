package com.ralvilix.core.domain.product.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Bounds of a range facet and the part of it selected; isSelected tells whether a selection was
 * applied.
 */
@Parcelize
data class Range(
    val minPrice: Double,
    val maxPrice: Double,
    val minPriceSelected: Double,
    val maxPriceSelected: Double,
    val isSelected: Boolean
) : Parcelable
