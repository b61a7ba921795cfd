/*
 * Sets up a checkout screen with two tabs, home delivery and store collection, from navigation
 * arguments holding an optional address and an optional store. Each tab wraps a child fragment
 * seeded with one of those arguments, and a present store switches to the second tab once the
 * tabbed view is built. Error display is overridden so that a product validation failure shows a
 * confirmation dialog instead of the base handling. When that dialog reports its result, the
 * fragment sets a flag on CheckoutFragment and goes back, while every other error goes to the
 * inherited handler.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.base.UiError
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.common.model.TabFragment
import com.ralvilix.watsons.utilities.openConfirmationDialog
import kotlinx.android.synthetic.main.fragment_fulfillment.*

class FulfillmentFragment : FragmentWithAppBar(R.layout.fragment_fulfillment) {

    private val args: FulfillmentFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.co_shipping_method))

        val fulfillmentExpress = getString(R.string.hd_title_with_prop)
        val fulfillmentRegular = getString(R.string.co_cnc_title_with_prop)

        // Tab order matters: selectTab(1) below relies on the collection tab being second in this
        // list.
        val tabs = listOf(
            TabFragment(fulfillmentExpress, HomeDeliveryFragment(args.address)),
            TabFragment(fulfillmentRegular, CollectionStoreFragment(args.store)),
        )

        // The tabs must be built before selectTab is called, or there would be no tab at index 1
        // to switch to.
        tabbedFragmentView.build(this, tabs)
        // A preselected store opens the collection tab
        if (args.store != null) tabbedFragmentView.selectTab(1)
    }

    override val willHandleError = true

    override fun showError(error: UiError?) {
        if (error?.errorCode == "PRODUCT_VALIDATION_FAILED") {
            findNavController().openConfirmationDialog(
                Error(
                    "",
                    actionTitle = resources.getString(R.string.ok),
                    subTitle = resources.getString(R.string.offline_product_removal_warning_1)
                )
            )

            // The listener is registered on the parent fragment manager with this fragment as
            // lifecycle owner, under the same "confirmation-request" key the dialog answers on. A
            // new registration for the key replaces any earlier one, so repeated errors do not
            // stack listeners. The result bundle is ignored, and any reply counts as confirmation.
            parentFragmentManager.setFragmentResultListener("confirmation-request", this) { requestKey: String, bundle: Bundle ->
                CheckoutFragment.offlineProductFound = true
                // Leaves this screen once the flag is set, so the previous checkout screen can act
                // on it.
                activity?.onBackPressed()
            }
        } else {
            super.showError(error)
        }
    }
}
