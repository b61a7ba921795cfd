package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.presentation.order.components.CouponView
import com.ralvilix.watsons.presentation.order.components.FulfillmentSummaryView
import com.ralvilix.watsons.presentation.order.components.LoyaltyBurnView
import com.ralvilix.watsons.presentation.order.components.OrderDeliveryView
import com.ralvilix.watsons.presentation.order.components.OrderSummaryView
import com.ralvilix.watsons.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.watsons.utilities.goToSignIn
import com.ralvilix.watsons.utilities.openConfirmationDialog
import com.ralvilix.watsons.utilities.openOrderConfirmation
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Start of checkout: the order's fulfilment and payment choices, loyalty points, coupon and
 * totals, and placing the order. A guest session is sent to sign in first.
 */
class CheckoutFragment : FragmentWithAppBar(R.layout.fragment_checkout) {

    /**
     * Kept in the companion, so one flag is shared by every checkout instance. It is not saved
     * with the fragment's state.
     */
    companion object {
        /**
         * Set by the fulfilment, home delivery and payment screens when the server dropped an
         * offline product; checkout then reloads the order when it shows again.
         */
        var offlineProductFound = false
    }

    /**
     * Shared with the activity, so the fulfilment and payment screens update the same order.
     */
    private val orderViewModel: OrderViewModel by sharedViewModel()
    private val paymentViewModel: PaymentViewModel by viewModel()
    private val configViewModel: ConfigViewModel by sharedViewModel()
    private val loyaltyViewModel: LoyaltyViewModel by viewModel()
    private val tokenManager: TokenManager by inject()

    /**
     * The way the order is being paid while its payment is initialised.
     */
    private var placingWith: PaymentType? = null

    /**
     * Set while loyalty points are being applied, so that a refusal shows on the points field.
     */
    private var redeeming = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true, R.drawable.ic_close)
        setAppBarTitle(getString(R.string.secure_checkout))
        // A guest session leaves before the views are wired and before anything is loaded, so no
        // order request is made for it.
        if (!tokenManager.isLoggedIn) {
            findNavController().goToSignIn()
            return
        }
        initViews()
        subscribeData()
        // Loaded each time checkout shows, so the choices made on the screens it opens appear.
        offlineProductFound = false
        orderViewModel.getCurrentOrder()
        loyaltyViewModel.getLoyalty()
    }

    private fun initViews() = with(requireView()) {
        findViewById<CouponView>(R.id.couponView).enableCouponCallback(object : CouponView.Callback {
            override fun apply(couponCode: String) = orderViewModel.applyCoupon(couponCode)

            override fun remove(couponCode: String) = orderViewModel.removeCoupon(couponCode)
        })
        findViewById<View>(R.id.btnPlaceOrder).setOnClickListener { placeOrder() }
    }

    private fun subscribeData() {
        // The order is bound only once a configuration has arrived, because the summary and the
        // points view need its burn and earn ratios.
        configViewModel.configuration.observe(viewLifecycleOwner) { config ->
            orderViewModel.order.observe(viewLifecycleOwner) { order ->
                redeeming = false
                bindOrder(order)
                requireView().findViewById<OrderSummaryView>(R.id.orderSummaryView)
                    .bindData(order, config.loyaltyBurnRatio)
                // The last value is the points redeemed divided by the burn ratio and truncated to
                // a whole number. For example, 550 points at a ratio of 100 show as 5.
                requireView().findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView).bindData(
                    config.loyaltyBurnRatio.toLong(),
                    orderViewModel.getEarnedPointsForOrder(order, config.loyaltyEarnRatio),
                    (order.loyaltyPointsRedeemed / config.loyaltyBurnRatio).toLong().toString()
                )
            }
        }
        // The applied coupons come from the order loaded at that moment, or an empty list if no
        // order has loaded yet.
        orderViewModel.coupon.observe(viewLifecycleOwner) {
            requireView().findViewById<CouponView>(R.id.couponView)
                .setCoupon(orderViewModel.order.value?.appliedCoupons.orEmpty(), it)
        }
        // A payment chosen on the payment screen takes the place of the one saved on the order.
        // The same precedence is used when binding the order and when placing it.
        orderViewModel.paymentType.observe(viewLifecycleOwner) {
            requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
                .setPaymentSummary(::openPaymentMethods, it)
        }
        // With no loyalty data the field shows 0 points. Applying points marks the redemption so
        // that a refusal appears on this field.
        loyaltyViewModel.loyalty.observe(viewLifecycleOwner) { loyalty ->
            requireView().findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView)
                .bindData((loyalty?.points ?: 0L).toString()) { redeeming = true; orderViewModel.applyLoyaltyPoints(it) }
        }
        // COD and loyalty orders are submitted once the payment is initialised.
        paymentViewModel.isPayInitialized.observe(viewLifecycleOwner) { initialized ->
            if (initialized) when (placingWith) {
                // The submission follows placingWith. When it is null or any other type, an
                // initialisation does not submit anything.
                PaymentType.COD -> paymentViewModel.submitCOD()
                PaymentType.Loyalty -> paymentViewModel.submitLoyaltyOrder()
                else -> Unit
            }
        }
        // Every order returned by a submission opens the confirmation screen.
        paymentViewModel.order.observe(viewLifecycleOwner) {
            findNavController().openOrderConfirmation(it)
        }
    }

    private fun bindOrder(order: Order) = with(requireView()) {
        findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView).apply {
            setFulfillmentSummary({ address, store ->
                findNavController().navigate(
                    CheckoutFragmentDirections.actionCheckoutToFulfillmentFragment(address, store)
                )
            }, order)
            setPaymentSummary(::openPaymentMethods, orderViewModel.paymentType.value ?: order.selectedPaymentType)
        }
        findViewById<OrderDeliveryView>(R.id.orderDeliveryView).bindData(order)
        findViewById<CouponView>(R.id.couponView).setCoupon(order.appliedCoupons)
    }

    private fun openPaymentMethods() {
        findNavController().navigate(CheckoutFragmentDirections.actionCheckoutToPaymentMethodFragment())
    }

    /**
     * A card is paid on the secure card page; cash on delivery, or an order fully paid with
     * loyalty points, is submitted here.
     */
    private fun placeOrder() {
        // A tap before the order has loaded does nothing.
        val order = orderViewModel.order.value ?: return
        val paymentType = orderViewModel.paymentType.value ?: order.selectedPaymentType
        when {
            // The order of these checks matters. A total covered by redeemed points is paid with
            // loyalty whatever payment was chosen. A total of zero with no points redeemed falls
            // through to the chosen payment.
            order.orderTotalToPay <= 0.0 && order.loyaltyPointsRedeemed > 0 -> initPayment(PaymentType.Loyalty)
            paymentType == PaymentType.COD -> initPayment(PaymentType.COD)
            // A card payment needs the card saved in its details. Without it, the tap only shows
            // the no-payment message.
            paymentType == PaymentType.CreditCard && paymentType?.details is Card ->
                findNavController().navigate(
                    CheckoutFragmentDirections.actionCheckoutToSecureCardFragment(paymentType?.details as Card)
                )
            else -> Snackbar.make(
                requireView().findViewById<View>(R.id.btnPlaceOrder),
                R.string.error_no_pay_method,
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    private fun initPayment(paymentType: PaymentType) {
        // Set before initialisation starts, because the observer of the initialised state reads it
        // to decide what to submit.
        placingWith = paymentType
        paymentViewModel.initPayMethod(listOf(paymentType))
    }

    // A refused redemption shows on the points field; a product that can no longer be ordered gets
    // the confirmation dialog, as on the fulfilment and payment screens; other errors go to the base.
    override fun showError(error: UiError?) {
        // The base always handles the error first. Afterwards redeeming is cleared, so only the
        // first error after applying points goes to the points field.
        super.showError(error)
        if (redeeming) requireView().findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView).onError(error?.errorMessage.orEmpty())
        else if (error?.errorCode == "PRODUCT_VALIDATION_FAILED") findNavController().openConfirmationDialog(
            Error("", actionTitle = resources.getString(R.string.ok), subTitle = resources.getString(R.string.offline_product_removal_warning_1))
        )
        redeeming = false
    }
}
