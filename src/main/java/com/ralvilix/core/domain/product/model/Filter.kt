package com.ralvilix.core.domain.product.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A facet: name is its key in the search, algoliaDisplayName the title shown when present.
 */
data class Filter(
    val name: String,
    val type: FilterType,
    val range: Range,
    val items: List<Item>,
    val algoliaDisplayName: String? = null
) {
    /**
     * Only Item is Parcelable here; Filter itself is not.
     */
    @Parcelize
    data class Item(
        val id: String,
        val name: String,
        val isSelected: Boolean
    ) : Parcelable
}
