/*
 * Offers one navigation factory that passes all of its arguments, in the same order, to
 * NavShopDirections.actionProductListingFragment, so shop code can build the product-listing
 * destination from this package. The private constructor leaves the companion as the only entry
 * point, and every argument except title defaults to null.
 */
package com.ralvilix.watsons.presentation.shop

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.watsons.NavShopDirections

class ShopFragmentDirections private constructor() {
    companion object {
        fun actionProductListingFragment(
            title: String,
            categoryId: String? = null,
            brandId: String? = null,
            searchTerm: String? = null,
            subCategories: Array<Category>? = null,
            algoliaFilterString: String? = null,
            categoryName: String? = null,
            categoryLevel: String? = null,
        ): NavDirections =
            NavShopDirections.actionProductListingFragment(
                title,
                categoryId,
                brandId,
                searchTerm,
                subCategories,
                algoliaFilterString,
                categoryName,
                categoryLevel,
            )
    }
}
