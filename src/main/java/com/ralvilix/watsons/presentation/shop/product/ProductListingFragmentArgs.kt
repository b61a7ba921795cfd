/*
 * Carries the product listing screen's arguments through a navigation Bundle. toBundle writes each
 * property under a key equal to its name, and fromBundle reads the same keys back, so the two must
 * change together when a field is added or renamed. Only title is required. Every other value
 * becomes null when its key is absent, which matches the constructor defaults.
 */
package com.ralvilix.watsons.presentation.shop.product

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.category.model.Category

/**
 * Because subCategories is an array, the data-class equals and hashCode compare it by reference
 * and not by its elements.
 */
data class ProductListingFragmentArgs(
        val title: String,
        val categoryId: String? = null,
        val brandId: String? = null,
        val searchTerm: String? = null,
        val subCategories: Array<Category>? = null,
        val algoliaFilterString: String? = null,
        val categoryName: String? = null,
        val categoryLevel: String? = null
) : NavArgs {
    /**
     * Null values are still written, so every key is present in the result. fromBundle then finds
     * each key and reads back null, which gives the same object the defaults would.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("categoryId", this.categoryId)
        result.putString("brandId", this.brandId)
        result.putString("searchTerm", this.searchTerm)
        // Category must be Parcelable for this call. The array is stored with the Parcelable
        // element type, and fromBundle recovers the Category type on read.
        result.putParcelableArray("subCategories", this.subCategories)
        result.putString("algoliaFilterString", this.algoliaFilterString)
        result.putString("categoryName", this.categoryName)
        result.putString("categoryLevel", this.categoryLevel)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductListingFragmentArgs {
            // The Bundle needs this class loader to unparcel the Category objects held in
            // subCategories.
            bundle.classLoader = ProductListingFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                // A title key that holds null is rejected just like a missing key, so title is
                // never null in the result.
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            // For each optional key, an absent key and an explicit null both give null.
            val __categoryId : String?
            if (bundle.containsKey("categoryId")) {
                __categoryId = bundle.getString("categoryId") }
            else {
                __categoryId = null
            }
            val __brandId : String?
            if (bundle.containsKey("brandId")) {
                __brandId = bundle.getString("brandId") }
            else {
                __brandId = null
            }
            val __searchTerm : String?
            if (bundle.containsKey("searchTerm")) {
                __searchTerm = bundle.getString("searchTerm") }
            else {
                __searchTerm = null
            }
            val __subCategories : Array<Category>?
            if (bundle.containsKey("subCategories")) {
                // getParcelableArray returns Parcelable elements, and each one is cast to
                // Category, so any other Parcelable stored under this key throws
                // ClassCastException. A null array stays null, and an empty array becomes an empty
                // Array<Category>.
                @Suppress("UNCHECKED_CAST")
                __subCategories = bundle.getParcelableArray("subCategories")?.map { p -> p as Category }?.toTypedArray()
            } else {
                __subCategories = null
            }
            val __algoliaFilterString : String?
            if (bundle.containsKey("algoliaFilterString")) {
                __algoliaFilterString = bundle.getString("algoliaFilterString") }
            else {
                __algoliaFilterString = null
            }
            val __categoryName : String?
            if (bundle.containsKey("categoryName")) {
                __categoryName = bundle.getString("categoryName") }
            else {
                __categoryName = null
            }

            val __categoryLevel : String?
            if (bundle.containsKey("categoryLevel")) {
                __categoryLevel = bundle.getString("categoryLevel") }
            else {
                __categoryLevel = null
            }

            return ProductListingFragmentArgs(
                    title = __title,
                    categoryId = __categoryId,
                    brandId = __brandId,
                    searchTerm = __searchTerm,
                    subCategories = __subCategories,
                    algoliaFilterString = __algoliaFilterString,
                    categoryName = __categoryName,
                    categoryLevel = __categoryLevel
            )
        }
    }
}
