/*
 * Shows the filter dialog for the product listing and reports whether the listing should apply the
 * chosen refinements. It reads the filter list and item count from a RefinementsViewModel taken
 * from the ProductListingFragment, so the dialog and the listing share the same filter state.
 * Tapping a filter opens a price-range screen or a term-value screen. Those screens, the
 * show-products button and the clear button all set applyChanges and then call cancel(). onCancel
 * then publishes the flag under FILTER_REQUEST_KEY.
 */
package com.ralvilix.watsons.presentation.shop.product.refinement

import android.content.DialogInterface
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.CustomDialogFragment
import com.ralvilix.watsons.presentation.shop.product.ProductListingFragment
import com.ralvilix.watsons.presentation.shop.product.refinement.components.FilterTypeView
import com.ralvilix.watsons.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.watsons.utilities.navigateSafe
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FilterDialogFragment : CustomDialogFragment() {

    /**
     * Lazy, so the lookup only runs once the dialog is attached to a fragment manager. The cast
     * requires the listing screen to be the primary navigation fragment at that moment.
     */
    private val refinementsViewModel: RefinementsViewModel by lazy {
        (parentFragmentManager.primaryNavigationFragment as ProductListingFragment).getViewModel<RefinementsViewModel>()
    }

    companion object {
        /**
         * Request key that listeners of this dialog's result register under.
         */
        const val FILTER_REQUEST_KEY = "filter_request"
        /**
         * Bundle key whose Boolean value tells the listener whether to apply the filters.
         */
        const val FILER_RESULT_KEY = "filter_result"
    }

    override val isExpanded: Boolean = true

    override val drawableResource = R.drawable.ic_close

    override val layoutResId: Int = R.layout.dialog_plp_filter
    override val title: String
        get() = resources.getString(R.string.filter)
    /**
     * Only paths that opt in set this to true, so closing the dialog any other way reports false.
     */
    private var applyChanges = false

    override fun initView() {
        with(contentView) {
            // Registers onOptionSelected as the callback that routes a tapped filter to its detail
            // screen.
            findViewById<FilterTypeView>(R.id.filterOptionsView).build(::onOptionSelected)

            findViewById<FilterTypeView>(R.id.filterOptionsView)
                .submitList(refinementsViewModel.getFilters())

            // getQuantityString uses itemCount both to pick the plural form and as the format
            // argument. For example, 1 picks the singular text and 12 picks the plural text with
            // 12 filled in.
            val productCount = String.format(
                resources.getQuantityString(
                    R.plurals.show_products,
                    refinementsViewModel.itemCount,
                    refinementsViewModel.itemCount
                )
            )

            findViewById<MaterialButton>(R.id.btnShowProducts).text = productCount
            findViewById<MaterialButton>(R.id.btnShowProducts).setOnClickListener {
                // Set before cancel() because onCancel reads the flag when it publishes the
                // result.
                applyChanges = true
                cancel()
            }
        }

        //closes the dialog and applies changes when a checkable filter is confirmed
        setFragmentResultListener("checkable_filter_request") { requestKey, bundle ->
            if (requestKey == "checkable_filter_request") {
                // The nested checkable-filter screen sends true only when its selection should be
                // applied. Any other value leaves the dialog open.
                val resultValue = bundle.getBoolean("shouldApply")
                if (resultValue) {
                    applyChanges = true
                    cancel()
                }
            }
        }

        // Same pattern for the price-range screen: the dialog closes and applies only when that
        // screen reports that Apply was clicked.
        setFragmentResultListener("range_request_key") { requestKey, bundle ->
            if (requestKey == "range_request_key") {
                val isApplyClicked = bundle.getBoolean("range_result_key")
                if (isApplyClicked) {
                    applyChanges = true
                    cancel()
                }
            }
        }

        showClearButton()
        setOnCLickForClearButton {
            resetFilters()
        }
    }

    private fun resetFilters() {
        // Clears every filter in the shared ViewModel, then closes with true so the listener
        // applies the emptied selection.
        refinementsViewModel.clearAllFilters()
        applyChanges = true
        cancel()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Sends the result before super.onCancel() runs the base dialog's cancel handling.
        setFragmentResult(FILTER_REQUEST_KEY, bundleOf(FILER_RESULT_KEY to applyChanges))
        super.onCancel(dialog)
    }

    private fun onOptionSelected(filter: Filter) {
        // Exhaustive over both filter types. The title falls back to name when algoliaDisplayName
        // is null.
        val direction = when (filter.type) {
            FilterType.Range -> FilterDialogFragmentDirections.actionFilterDialogToFacetPriceFragment(
                title = filter.algoliaDisplayName ?: filter.name,
                range = filter.range
            )

            FilterType.Term -> FilterDialogFragmentDirections.actionFilterDialogToFilterValueFragment(
                title = filter.algoliaDisplayName ?: filter.name,
                filterItems = filter.items.toTypedArray()
            )
        }

        findNavController().navigateSafe(direction)
    }
}
