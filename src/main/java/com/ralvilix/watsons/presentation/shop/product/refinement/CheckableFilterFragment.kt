/*
 * Shows the values of one filter as a checkable list and records each tap in the
 * RefinementsViewModel of the ProductListingFragment that is the primary navigation fragment,
 * keyed by the filter title. The title and items come from the navigation arguments. When the
 * dialog is cancelled, it posts a fragment result under REQUEST_KEY. SHOULD_APPLY in that result
 * is true only if the show-products button closed it.
 */
package com.ralvilix.watsons.presentation.shop.product.refinement

import android.content.DialogInterface
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.CustomDialogFragment
import com.ralvilix.watsons.presentation.shop.product.ProductListingFragment
import com.ralvilix.watsons.presentation.shop.product.refinement.adapters.CheckableFilterAdapter
import com.ralvilix.watsons.presentation.shop.product.refinement.components.CheckableFilterView
import com.ralvilix.watsons.presentation.shop.viewmodel.RefinementsViewModel
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * Dialog showing a checkable list of the values of a single filter.
 */

class CheckableFilterFragment : CustomDialogFragment(), ItemClickListener<Filter.Item> {

    override val isExpanded: Boolean = true

    override val drawableResource: Int = R.drawable.ic_back

    override val layoutResId: Int = R.layout.dialog_facet_value

    override val title: String
        get() = args.title

    /**
     * Only the show-products button sets this, just before cancel(), so any other cancel reports
     * false in the fragment result.
     */
    private var applyChanges = false

    /**
     * This is lazy because the parent fragment manager is only usable once the fragment is
     * attached. The cast fails unless the primary navigation fragment is a ProductListingFragment.
     * Sharing that fragment's ViewModel lets it see the selections made here.
     */
    private val refinementsViewModel by lazy {
        (parentFragmentManager.primaryNavigationFragment as ProductListingFragment).getViewModel<RefinementsViewModel>()
    }

    private val args: CheckableFilterFragmentArgs by navArgs()

    /**
     * Koin builds the adapter with this fragment as its item click listener, which routes taps to
     * onItemSelected, and with the navigation items copied into a list.
     */
    private val filterAdapter by inject<CheckableFilterAdapter>(parameters = {
        parametersOf(
                this,
                args.filterItems.toList()
        )
    })


    override fun initView() {
        with(contentView) {
            // load the facet values in a list
            findViewById<CheckableFilterView>(R.id.filterValueListView).apply {

                setAdapter(filterAdapter)

                // Restore the previously selected values of the current filter.
                setSelectionValues(refinementsViewModel.getSelectedFilters(title))

            }

            // hook up the apply refinements button
            findViewById<MaterialButton>(R.id.btnShowProducts).setOnClickListener {
                // dismiss the dialog
                applyChanges = true
                // applyChanges must be true before cancel() so that onCancel reads it.
                cancel()
            }
        }
    }


    override fun onCancel(dialog: DialogInterface) {
        // The result is posted before super.onCancel, carrying only the apply flag, not the
        // selections.
        setFragmentResult(REQUEST_KEY, bundleOf(SHOULD_APPLY to applyChanges))
        super.onCancel(dialog)
    }

    override fun onItemSelected(item: Filter.Item) {
        // This updates the shared ViewModel right away, so changes are kept even when the dialog
        // is cancelled without applying.
        refinementsViewModel.updateSelectedFilter(item , args.title)
    }

    companion object {
        const val REQUEST_KEY = "checkable_filter_request"
        const val SHOULD_APPLY = "shouldApply"
    }
}
