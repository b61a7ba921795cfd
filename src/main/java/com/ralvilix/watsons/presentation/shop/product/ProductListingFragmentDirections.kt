/*
 * Exposes the product listing screen's two navigation actions, to the filter dialog and to the
 * sort dialog, as NavDirections that carry only an action id and no arguments. The private
 * constructor leaves the companion functions as the only entry points.
 */
package com.ralvilix.watsons.presentation.shop.product

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.watsons.R

class ProductListingFragmentDirections private constructor() {
    companion object {
        fun actionProductListingFragmentToFilterDialog(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productListingFragment_to_filterDialog)

        fun actionProductListingFragmentToSortDialogFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productListingFragment_to_sortDialogFragment)
    }
}
