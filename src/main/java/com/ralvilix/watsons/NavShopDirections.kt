/*
 * Builds the navigation action that opens the product listing screen, packing a required title and
 * seven optional filters into a Bundle. Callers go through the companion factory, which returns
 * the action only as NavDirections, so the private data class stays hidden and the private
 * constructor keeps the outer class from being created. The Navigation library reads the action
 * through getActionId and getArguments.
 */
package com.ralvilix.watsons

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category

class NavShopDirections private constructor() {
    /**
     * As a data class it compares subCategories by array reference in equals, so two actions built
     * from separate arrays holding the same categories are not equal.
     */
    private data class ActionProductListingFragment(
        val title: String,
        val categoryId: String? = null,
        val brandId: String? = null,
        val searchTerm: String? = null,
        val subCategories: Array<Category>? = null,
        val algoliaFilterString: String? = null,
        val categoryName: String? = null,
        val categoryLevel: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_productListingFragment

        /**
         * Every key is written even when its value is null, so the destination finds the key
         * present with a null value rather than missing. The key strings must match the argument
         * names the destination reads.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("categoryId", this.categoryId)
                result.putString("brandId", this.brandId)
                result.putString("searchTerm", this.searchTerm)
                result.putParcelableArray("subCategories", this.subCategories)
                result.putString("algoliaFilterString", this.algoliaFilterString)
                result.putString("categoryName", this.categoryName)
                result.putString("categoryLevel", this.categoryLevel)
                return result
            }
    }

    companion object {

        fun actionProductListingFragment(
            title: String,
            categoryId: String? = null,
            brandId: String? = null,
            searchTerm: String? = null,
            subCategories: Array<Category>? = null,
            algoliaFilterString: String? = null,
            categoryName: String? = null,
            categoryLevel: String? = null
        ): NavDirections =
            ActionProductListingFragment(
                title = title,
                categoryId = categoryId,
                brandId = brandId,
                searchTerm = searchTerm,
                subCategories = subCategories,
                algoliaFilterString = algoliaFilterString,
                categoryName = categoryName,
                categoryLevel = categoryLevel
            )
    }
}
