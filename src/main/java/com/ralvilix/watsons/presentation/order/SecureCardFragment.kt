/*
 * Shows the secure card payment page in a WebView and turns what the page reports into order
 * confirmation or an error. After the view is created, a client for the WebView is installed and
 * the view models are subscribed. Then a request for signed card data goes out for the card in the
 * navigation arguments. When that data arrives, it is posted to the page's request URL. Status
 * updates from PayByCardWebClient reach onPaymentUpdate, which toggles progress, asks for the
 * confirmed order, or shows a failure dialog. When a confirmed order is emitted, the fragment
 * opens order confirmation.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.PayByCardWebClient
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.watsons.utilities.openConfirmationDialog
import com.ralvilix.watsons.utilities.openOrderConfirmation
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val TAG = "SecureCardFragment"

class SecureCardFragment : FragmentWithAppBar(R.layout.fragment_browser) {
    /**
     * Scoped to this fragment, so signed card data and the confirmed order belong to this screen
     * alone.
     */
    private val placeOrderViewModel: PaymentViewModel by viewModel()
    /**
     * Shared with the activity, so the order created on an earlier checkout screen can be read
     * here.
     */
    private val orderViewModel: OrderViewModel by sharedViewModel()
    private val args: SecureCardFragmentArgs by navArgs()

    /**
     * Returning true tells the base class that this fragment drives its own progress layout
     * through the overrides below.
     */
    override val willHandleProgress: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(getString(R.string.secure_checkout))
        requireView().findViewById<WebView>(R.id.webView).webViewClient =
            PayByCardWebClient(::onPaymentUpdate)
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        subscribeData()
        // The progress layout stays visible until the page reports Finished or Secure.
        showProgress()
    }

    private fun subscribeData() {
        placeOrderViewModel.signedCardData.observe(viewLifecycleOwner) {
            Log.d("SecureCardFragment", "signedCardData received")
            // The signed parameters are sent as the POST body in the platform default charset.
            requireView().findViewById<WebView>(R.id.webView)
                .postUrl(it.requestUrl, it.requestParams.toByteArray())
        }
        // The observer above is registered first, so the result is handled however quickly it
        // comes.
        placeOrderViewModel.getSignedCardData(args.card)
        placeOrderViewModel.order.observe(viewLifecycleOwner) {
            openOrderConfirmation(it)
        }
    }

    private fun onPaymentUpdate(status: PayByCardWebClient.PayStatus) {
        @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
        when (status) {
            PayByCardWebClient.PayStatus.Started -> showProgress()
            PayByCardWebClient.PayStatus.Finished -> hideProgress()
            PayByCardWebClient.PayStatus.Secure -> hideProgress()
            PayByCardWebClient.PayStatus.Success -> getConfirmedOrder()
            // On failure, a dialog is shown, and once it posts a result under
            // "confirmation-request" the whole activity is finished.
            PayByCardWebClient.PayStatus.Failure -> {
                findNavController().openConfirmationDialog(
                    Error(
                        title = resources.getString(R.string.error),
                        subTitle = resources.getString(R.string.error_failed),
                        actionTitle = resources.getString(R.string.dismiss)
                    )
                )
                parentFragmentManager.setFragmentResultListener(
                    "confirmation-request",
                    this
                ) { _, _ ->
                    activity?.finish()
                }
            }
        }
    }

    private fun getConfirmedOrder() {
        // The success result is published before the order is requested, so the parent learns of
        // payment even if no order is held.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to true))
        // If the shared view model holds no order, nothing is requested and no confirmation screen
        // opens.
        orderViewModel.order.value?.let {
            placeOrderViewModel.getConfirmedOrder(it.id)
        }
    }

    /**
     * Both progress overrides use safe calls, so a status that arrives after the view is destroyed
     * does nothing.
     */
    override fun showProgress() {
        view?.findViewById<View>(R.id.progressLayout)?.show()
    }

    override fun hideProgress() {
        view?.findViewById<View>(R.id.progressLayout)?.gone()
    }

    private fun openOrderConfirmation(order: Order) {
        view?.findNavController()?.openOrderConfirmation(order)
    }

    companion object {
        /**
         * Keys for the result sent to the parent on success: REQUEST_KEY names the request and
         * RESULT_KEY holds true.
         */
        const val REQUEST_KEY = "response"
        const val RESULT_KEY = "secure_card"
    }
}
