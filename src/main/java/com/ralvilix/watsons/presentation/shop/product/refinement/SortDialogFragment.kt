/*
 * Shows the sort options held by the product listing's refinements view model in a dialog and
 * applies the one the user taps. The view model is fetched from the parent fragment manager's
 * primary navigation fragment, so this dialog and the listing share the same sort state. A tap on
 * an option that is not yet selected updates that state and posts a fragment result for the
 * listing to react to. Any tap then closes the dialog.
 */
package com.ralvilix.watsons.presentation.shop.product.refinement

import android.view.View
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.CustomDialogFragment
import com.ralvilix.watsons.presentation.shop.product.ProductListingFragment
import com.ralvilix.watsons.presentation.shop.product.refinement.components.SortOptionsView
import com.ralvilix.watsons.presentation.shop.viewmodel.RefinementsViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class SortDialogFragment : CustomDialogFragment() {
    /**
     * Resolved on first use, so the primary navigation fragment must be a ProductListingFragment
     * by the time initView runs, or the cast throws.
     */
    private val refinementsViewModel: RefinementsViewModel by lazy { (parentFragmentManager.primaryNavigationFragment as ProductListingFragment).getViewModel() }

    override val isExpanded: Boolean = false
    override val drawableResource: Int = R.drawable.ic_close
    override val layoutResId: Int = R.layout.dialog_plp_sort
    override val title: String
        get() = resources.getString(R.string.sort)

    override fun initView() {
        contentView.findViewById<SortOptionsView>(R.id.sortOptionsView).build(::onOptionSelected)
        subscribeData(contentView)
    }

    /**
     * The list is read once here, so changes made to the view model later are not shown while the
     * dialog stays open.
     */
    private fun subscribeData(contentView: View) {
        contentView.findViewById<SortOptionsView>(R.id.sortOptionsView)
            .submitList(refinementsViewModel.getSortList())
    }

    private fun onOptionSelected(sortOption: Sort) {
        // Tapping the current sort sends no result, so the listener is not told to apply anything;
        // the dialog still closes.
        if (!sortOption.isSelected) {
            refinementsViewModel.updateSelectedSort(sortOption)
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to true))
        }
        dismiss()
    }

    companion object {
        /**
         * A listener registered under REQUEST_KEY only ever receives RESULT_KEY set to true.
         */
        const val REQUEST_KEY = "sort_request"
        const val RESULT_KEY = "applyChanges"
    }
}
