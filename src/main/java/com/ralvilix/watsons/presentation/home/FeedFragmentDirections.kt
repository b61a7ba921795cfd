/*
 * Builds NavDirections away from the feed: actionFeedToPLP wraps its arguments in a private data
 * class whose getArguments packs them into a Bundle under fixed string keys, and actionOpenBrowser
 * hands off to the shared NavHomeDirections action. The private constructor leaves the companion
 * factories as the only entry points.
 */
package com.ralvilix.watsons.presentation.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavHomeDirections
import com.ralvilix.watsons.R

/**
 * NavDirections for FeedFragment: navigation to the product list and to the in-app browser.
 */
class FeedFragmentDirections private constructor() {

    /**
     * As a data class it gets equals and hashCode, but subCategories is an array, so that field
     * compares by reference, not content.
     */
    private data class ActionFeedToPLP(
        val title: String,
        val categoryId: String? = null,
        val brandId: String? = null,
        val searchTerm: String? = null,
        val subCategories: Array<Category>? = null,
        val categoryName: String? = null,
        val categoryLevel: String? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_feed_to_PLP
        override fun getArguments(): Bundle =
            Bundle().apply {
                // Null optional values are still put under their keys, so the destination finds
                // every key present.
                putString("title", title)
                putString("categoryId", categoryId)
                putString("brandId", brandId)
                putString("searchTerm", searchTerm)
                // The cast relies on Category being Parcelable; a null array is stored as null.
                putParcelableArray("subCategories", subCategories as Array<Parcelable>?)
                putString("categoryName", categoryName)
                putString("categoryLevel", categoryLevel)
            }
    }

    companion object {
        /**
         * Only title is required, so actionFeedToPLP("Sale", brandId = "b1") yields title "Sale",
         * brandId "b1" and the other five keys null.
         */
        fun actionFeedToPLP(
            title: String,
            categoryId: String? = null,
            brandId: String? = null,
            searchTerm: String? = null,
            subCategories: Array<Category>? = null,
            categoryName: String? = null,
            categoryLevel: String? = null
        ): NavDirections = ActionFeedToPLP(
            title = title,
            categoryId = categoryId,
            brandId = brandId,
            searchTerm = searchTerm,
            subCategories = subCategories,
            categoryName = categoryName,
            categoryLevel = categoryLevel
        )

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
            NavHomeDirections.actionOpenBrowser(staticLink)
    }
}
