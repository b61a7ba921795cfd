/*
 * Shows the confirmation screen for a placed order. The order from the navigation arguments is
 * pushed into the activity-shared OrderViewModel, and its LiveData fills the message, number,
 * date, payment, fulfillment, summary, product and loyalty views. The observers are nested:
 * configuration, then order, then profile, then loyalty. This lets each inner block use the values
 * from the outer ones. Loyalty binding and purchase analytics run only in the innermost loyalty
 * callback, so they wait for all four sources.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.presentation.order.adapters.OrderProductsAdapter
import com.ralvilix.watsons.presentation.order.components.FulfillmentDetailView
import com.ralvilix.watsons.presentation.order.components.LoyaltyEarnView
import com.ralvilix.watsons.presentation.order.components.OrderProductView
import com.ralvilix.watsons.presentation.order.components.OrderRowView
import com.ralvilix.watsons.presentation.order.components.PaymentDetailView
import com.ralvilix.watsons.presentation.order.components.SummaryBreakdownView
import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.watsons.utilities.openStoreLocator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OrderConfirmationFragment : FragmentWithAppBar(R.layout.fragment_order_confirmation) {

    /**
     * The adapter is created through Koin with this fragment as its constructor parameter.
     */
    private val orderItemAdapter: OrderProductsAdapter by inject { parametersOf(this@OrderConfirmationFragment) }
    /**
     * The order and configuration view models are shared with the host activity, while the loyalty
     * and account view models belong to this fragment.
     */
    private val orderViewModel: OrderViewModel by sharedViewModel()
    private val args: OrderConfirmationFragmentArgs by navArgs()
    private val configViewModel: ConfigViewModel by sharedViewModel()
    private val loyaltyViewModel: LoyaltyViewModel by viewModel()
    private val accountViewModel: AccountViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true, R.drawable.ic_close)
        setAppBarTitle(resources.getString(R.string.order_confirmed))
        // The order observer is attached only inside the configuration callback, so nothing is
        // bound until the configuration has a value, even though the order is set right after.
        subscribeData()
        orderViewModel.setOrderDetails(args.order)
        // The product view gets its adapter and an empty callback once per view creation; the
        // order reaches it later through bindData in the observer.
        requireView()
            .findViewById<OrderProductView>(R.id.orderItemsView)
            .build(orderItemAdapter) {}
    }

    private fun subscribeData() {
        configViewModel.configuration.observe(viewLifecycleOwner) { config ->
                orderViewModel.order.removeObservers(viewLifecycleOwner)
                orderViewModel.order.observe(viewLifecycleOwner) {
                        // The order email is styled in the medium font and inserted into the
                        // subtitle string.
                        val span = SpanWord(it.email, font = R.font.rubik_medium)
                    val text = Formatter.buildMultipleSpannedString(
                        requireContext(),
                        resources.getString(R.string.order_confirmation_subtitle),
                        span
                    )
                    requireView().findViewById<TextView>(R.id.confirmationMessage).text = text

                    requireView().findViewById<OrderRowView>(R.id.orderNo).setValue(it.orderNo)
                    requireView().findViewById<OrderRowView>(R.id.orderDate)
                        .setValue(DateUtils.getDateFormatted(it.orderDate))

                    val selectedPaymentType = it.selectedPaymentType
                    // The payment block is bound and shown only when a payment type exists;
                    // otherwise it is set to gone and takes no space.
                    if (selectedPaymentType != null) {
                        requireView().findViewById<PaymentDetailView>(R.id.paymentDetailView)
                            .bindData(selectedPaymentType)
                        requireView().findViewById<View>(R.id.paymentDetailView).show()
                    } else {
                        requireView().findViewById<View>(R.id.paymentDetailView).gone()
                    }

                    // Tapping a store in the fulfillment block routes to the store locator through
                    // openStoreInMap.
                    requireView().findViewById<FulfillmentDetailView>(R.id.fulfillmentDetailView)
                        .bindData(it.selectedFulfillmentType) { store ->
                            openStoreInMap(store)
                        }
                    requireView().findViewById<SummaryBreakdownView>(R.id.summaryBreakdownView)
                        .bindData(it, config.loyaltyBurnRatio)
                    requireView().findViewById<OrderProductView>(R.id.orderItemsView)
                        .bindData(it)

                    // This uses the same remove-then-observe pattern, so each order emission
                    // re-registers a single profile observer.
                    accountViewModel.profile.removeObservers(viewLifecycleOwner)
                    accountViewModel.profile.observe(viewLifecycleOwner) { userProfile ->
                        loyaltyViewModel.loyalty.removeObservers(viewLifecycleOwner)
                        loyaltyViewModel.loyalty.observe(viewLifecycleOwner) { loyalty ->
                            val estimatedPoints =
                                orderViewModel.getEarnedPointsForOrder(it, config.loyaltyEarnRatio)
                            requireView().findViewById<LoyaltyEarnView>(R.id.loyaltyEarnView)
                                .bindData(userProfile?.isLoyaltyLinked ?: false, loyalty?.points ?: 0L, estimatedPoints)
                            requireActivity()
                            // Both events are logged only when an analytics name is available, and
                            // they are logged again on each loyalty emission.
                            getNameForAnalytics()?.let { name ->
                                orderViewModel.logPurchaseEvent(estimatedPoints.toString())
                                orderViewModel.logOrderConfirmationEvent(estimatedPoints.toString(), name, name)
                            }
                        }
                        // The loyalty request is made after its observer is attached, and again on
                        // each profile emission.
                        loyaltyViewModel.getLoyalty()
                    }
                    // The profile is fetched on each order emission, after its observer is
                    // attached.
                    accountViewModel.fetchProfile()
            }
        }
    }

    private fun openStoreInMap(store: Store) {
        findNavController().openStoreLocator(store)
    }
}
