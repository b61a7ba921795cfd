/*
 * Shows one order's detail screen. It first renders the order passed in the navigation arguments,
 * then requests fresh details by order number and renders again each time the view model's order
 * emits. The order's status text picks the banner and badge colours. Presence checks decide
 * whether the payment and shipping sections are shown. The loyalty ratio from the shared
 * configuration is read only when an order is bound, so a configuration that arrives later takes
 * effect on the next bind.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.presentation.order.adapters.OrderProductsAdapter
import com.ralvilix.watsons.presentation.order.components.FulfillmentDetailView
import com.ralvilix.watsons.presentation.order.components.OrderProductView
import com.ralvilix.watsons.presentation.order.components.OrderRowView
import com.ralvilix.watsons.presentation.order.components.PaymentDetailView
import com.ralvilix.watsons.presentation.order.components.ShippingStatusView
import com.ralvilix.watsons.presentation.order.components.SummaryBreakdownView
import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.watsons.utilities.openStoreLocator

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Every bind looks its views up again through requireView(), so binding is only valid while the
 * fragment has a view.
 */
class OrderDetailFragment :
    FragmentWithAppBar(R.layout.fragment_order_detail) {

    /**
     * The adapter is created with this fragment passed as its injection parameter.
     */
    private val orderItemAdapter by inject<OrderProductsAdapter> { parametersOf(this) }
    private val args by navArgs<OrderDetailFragmentArgs>()
    private val orderViewModel by viewModel<OrderViewModel>()
    private val configViewModel by sharedViewModel<ConfigViewModel>()
    /**
     * This default holds until the configuration emits, so a summary bound before then uses 100.0.
     */
    private var loyaltyBurnRatio = 100.0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableBackButton(true)
        // The title fills the order-number template with the label in regular weight and the
        // number in medium weight.
        setAppBarTitle(
            Formatter.buildMultipleSpannedString(
                requireContext(),
                getString(R.string.orderNoParam),
                SpanWord(getString(R.string.orderNo), font = R.font.rubik_regular),
                SpanWord(args.order.orderNo, font = R.font.rubik_medium)
            )
        )

        // The product list gets its adapter here, once, before any order is bound into it.
        view.findViewById<OrderProductView>(R.id.orderItemsView).apply {
            build(orderItemAdapter) {
            }
        }

        // Binding the navigation argument first keeps the screen filled while the detail request
        // is in flight.
        bindOrderData(args.order)

        subscribeData()

    }

    private fun subscribeData() {
        // The fetch runs on every view creation. Both observers are tied to the view lifecycle, so
        // they stop when the view is destroyed.
        orderViewModel.getOrderDetails(args.order.orderNo)
        orderViewModel.order.observe(viewLifecycleOwner) {
            bindOrderData(it)
        }
        // A configuration update only stores the ratio. It does not rebind, so the summary keeps
        // its old value until the next order emission.
        configViewModel.configuration.observe(viewLifecycleOwner) {
            loyaltyBurnRatio = it.loyaltyBurnRatio
        }
    }

    private fun bindOrderData(order: Order) {
        // Status matching ignores case, so "Completed" gives the green tint and any unrecognised
        // status falls to yellow. A null orderStatus throws here.
        requireView().findViewById<ConstraintLayout>(R.id.order_banner).run {
            setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(), when (order.orderStatus!!.lowercase()) {
                        "completed" -> R.color.green_success_tint
                        "cancelled" -> R.color.red_tint
                        else -> R.color.yellow_tint
                    }
                )
            )
        }
        // The badge text is white on the green and red badges and black on the yellow one.
        requireView().findViewById<TextView>(R.id.orderStatus).run {
            setTextColor(
                ContextCompat.getColor(
                    requireContext(), when (order.orderStatus!!.lowercase()) {
                        "completed", "cancelled" -> R.color.white
                        else -> R.color.black
                    }
                )
            )
        }
        // The badge tint follows the same three-way status split as the banner.
        requireView().findViewById<TextView>(R.id.orderStatus)
            .backgroundTintList = ContextCompat.getColorStateList(
            requireContext(),
            when (order.orderStatus!!.lowercase()) {
                "completed" -> R.color.green_success
                "cancelled" -> R.color.red
                else -> R.color.yellow
            }
        )
        requireView().findViewById<OrderRowView>(R.id.orderDate)
            .setValue(DateUtils.getDateFormatted(order.orderDate))
        requireView().findViewById<OrderRowView>(R.id.orderTotal)
            .setValue(Formatter(requireContext()).getTotalPrice(order.orderTotal))
        // The status is shown exactly as received, even though colour matching lowercases it.
        requireView().findViewById<TextView>(R.id.orderStatus)
            .text = order.orderStatus
        requireView().findViewById<OrderProductView>(R.id.orderItemsView)
            .bindData(order)
        // This uses whatever ratio is stored at the moment of binding.
        requireView().findViewById<SummaryBreakdownView>(R.id.summaryBreakdownView)
            .bindData(order, loyaltyBurnRatio)
        // The payment section is filled and shown only when a payment type exists, otherwise it is
        // hidden.
        order.selectedPaymentType?.let { payment ->
            requireView().findViewById<PaymentDetailView>(R.id.paymentDetailView)
                .bindData(payment)
            requireView().findViewById<View>(R.id.paymentDetailView).show()
        } ?: requireView().findViewById<View>(R.id.paymentDetailView).gone()

        // A tap on a store in the fulfillment section is routed to openStoreInMap.
        requireView().findViewById<FulfillmentDetailView>(R.id.fulfillmentDetailView)
            .bindData(order.selectedFulfillmentType, ::openStoreInMap)

        // With no shipping history, a fixed milestone list stands in: HD gets delivery milestones
        // and CNC gets collection milestones. Any other type hides the view again right after it
        // is shown.
        if (order.shippingStatusList.isEmpty()) {
            requireView().findViewById<View>(R.id.shippingStatusView).show()
            when (order.selectedFulfillmentType) {
                FulfillmentType.HD ->
                    requireView().findViewById<ShippingStatusView>(R.id.shippingStatusView)
                        .bindData(ShippingStatusView.deliveryMilestone)
                FulfillmentType.CNC ->
                    requireView().findViewById<ShippingStatusView>(R.id.shippingStatusView)
                        .bindData(ShippingStatusView.collectionMilestone)
                else -> requireView().findViewById<View>(R.id.shippingStatusView).gone()
            }
        } else {
            // Real shipping history is shown as-is whatever the fulfillment type.
            requireView().findViewById<View>(R.id.shippingStatusView).show()
            requireView().findViewById<ShippingStatusView>(R.id.shippingStatusView)
                .bindData(order.shippingStatusList)
        }
    }

    /**
     * Opens the store locator for the chosen store through this fragment's navigation controller.
     */
    private fun openStoreInMap(store: Store) {
        findNavController().openStoreLocator(store)
    }
}
