/*
 * Shows a dialog with a two-thumb slider for picking a range, with its bounds and thumbs set from
 * the navigation arguments and from a selection held in the RefinementsViewModel of the
 * ProductListingFragment that is the primary navigation fragment. User drags write the slider
 * values back to that view model and refresh the two text fields. Cancelling the dialog posts a
 * fragment result under REQUEST_KEY that tells the listener whether apply was pressed. The chosen
 * values themselves travel only through the view model, never through the result bundle.
 */
package com.ralvilix.watsons.presentation.shop.product.refinement

import android.content.DialogInterface
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.CustomDialogFragment
import com.ralvilix.watsons.presentation.shop.product.ProductListingFragment
import com.ralvilix.watsons.presentation.shop.viewmodel.RefinementsViewModel
import kotlinx.android.synthetic.main.dialog_facet_price.view.*
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RangeFilterFragment: CustomDialogFragment() {

    companion object{
        const val REQUEST_KEY: String = "range_request_key"
        const val RESULT_KEY: String = "range_result_key"

        /**
         * Fallback bounds for a range with no width; they must differ, because the slider needs
         * valueFrom below valueTo.
         */
        const val RANGE_SLIDER_DEFAULT_MIN = 0f
        const val RANGE_SLIDER_DEFAULT_MAX = 1f
    }
    override val isExpanded: Boolean = true
    override val layoutResId : Int = R.layout.dialog_facet_price
    override val drawableResource: Int = R.drawable.ic_back
    override val title: String
        get() = args.title

    private val args: RangeFilterFragmentArgs by navArgs()
    /**
     * Stays false unless the apply button is clicked, so a back press or an outside tap reports
     * false in onCancel.
     */
    private var applyChanges: Boolean = false
    /**
     * Resolved lazily so the fragment manager is only queried after attachment; the cast throws
     * ClassCastException if the primary navigation fragment is not a ProductListingFragment.
     */
    private val refinementsViewModel: RefinementsViewModel by lazy { (parentFragmentManager.primaryNavigationFragment as ProductListingFragment).getViewModel<RefinementsViewModel>() }


    override fun initView() {
        // A step size of 0 makes the slider continuous, so thumbs can rest on fractional prices.
        contentView.priceRange.stepSize = 0.0f;
        updateRange(args.range, refinementsViewModel.getSelectedRange(title))

        // Changes with fromUser false, such as programmatic setValues calls, are ignored here so
        // they do not write to the view model.
        contentView.priceRange.addOnChangeListener { slider, _, fromUser ->
            if (fromUser) {
                refinementsViewModel.updateRange(slider.values, title)
                updateTextValues(slider.values)

            }
        }

    }

    /**
     * Shows the lower and upper thumb as formatted prices, with an empty list giving 0.0 in both
     * fields, then enables apply after any user drag.
     */
    private fun updateTextValues(values: List<Float>) {
        contentView.inputStart.setText(
            Formatter(
                requireContext()
            ).getPrice(values.minOrNull()?.toDouble() ?: 0.0)
        )
        contentView.inputEnd.setText(
            Formatter(
                requireContext()
            ).getPrice(values.maxOrNull()?.toDouble() ?: 0.0)
        )
        contentView.btnApplyRange.isEnabled = true;

    }


    /**
     * Sets bounds and thumbs in two passes: first from floored and ceiled prices and the
     * view-model selection, then per branch. Example: minPrice 10.4 and maxPrice 99.6 first give
     * 10..100, then end as 10..99.6.
     */
    private fun updateRange(range: Range, selectedRange: List<Float>?) {
        contentView.priceRange.valueFrom = floor(range.minPrice.toFloat())
        contentView.priceRange.valueTo = ceil(range.maxPrice.toFloat())

        val selectedMax: Float? = selectedRange?.maxOrNull()
        val selectedMin: Float?  = selectedRange?.minOrNull()

        val min =  selectedMin ?: floor(range.minPriceSelected.toFloat())
        val max = selectedMax ?: ceil(range.maxPriceSelected.toFloat())

        contentView.priceRange.setValues(min, max)
        contentView.inputStart.setText(Formatter(requireContext()).getPrice(min.toDouble()))
        contentView.inputEnd.setText(Formatter(requireContext()).getPrice(max.toDouble()))

        // The max is rounded but the min is truncated: maxPrice 5.4 and minPrice 5.2 give 5 <= 5,
        // so a range under about half a unit wide is also treated as empty.
        if (range.maxPrice.roundToInt() <= range.minPrice.toInt()) {
            // We are here if either min price = max price = 0 or they are equal
            contentView.priceRange.valueFrom = RANGE_SLIDER_DEFAULT_MIN
            contentView.priceRange.valueTo = RANGE_SLIDER_DEFAULT_MAX
            contentView.priceRange.setValues(RANGE_SLIDER_DEFAULT_MIN, RANGE_SLIDER_DEFAULT_MAX) // any arbitrary numbers that's not = each other
            contentView.priceRange.isEnabled = false
            contentView.btnApplyRange.isEnabled = false
            contentView.inputStart.setText(Formatter(requireContext()).getPrice(0.0))
            contentView.inputEnd.setText(Formatter(requireContext()).getPrice(0.0))
        } else {
            contentView.priceRange.valueFrom = range.minPrice.toInt().toFloat()
            contentView.priceRange.valueTo = range.maxPrice.toFloat()
            // Clamps the thumbs into the range: minPriceSelected 5 with minPrice 10.4 starts at
            // 10.4, and maxPriceSelected 120 with maxPrice 99.6 ends at 99.6.
            val startVal = max(range.minPriceSelected, range.minPrice).toFloat()
            val endVal = min(range.maxPriceSelected, range.maxPrice).toFloat()
            contentView.priceRange.setValues(startVal, endVal)
            contentView.inputStart.setText(Formatter(requireContext()).getPrice(startVal.toDouble()))
            contentView.inputEnd.setText(Formatter(requireContext()).getPrice(endVal.toDouble()))

            // The apply listener is attached only in this branch, since the button is disabled in
            // the other one.
            contentView.btnApplyRange.setOnClickListener {
                applyChanges = true;
                cancel()
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs on every close, including after apply, because the apply button closes the dialog
        // through cancel().
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to applyChanges));
        super.onCancel(dialog)
    }

}
