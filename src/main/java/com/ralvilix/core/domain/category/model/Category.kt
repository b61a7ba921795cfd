/*
 * Models a Parcelable category that may nest child categories of the same type.
 */
package com.ralvilix.core.domain.category.model

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Because isSelected is declared in the body, equals, hashCode and copy ignore it.
 */
@Parcelize
data class Category(
    val categoryId: String,
    val categoryName: String,
    val categoryImageUrl: String? = null,
    val subCategories: List<Category>? = null,
    var categoryLevel: String? = null,
    var categoryFullString: String? = null,
): Parcelable {

    // Selection state is not written to the parcel
    @IgnoredOnParcel
    var isSelected = false
}
