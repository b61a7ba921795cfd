/*
 * Lets the shopper pick how an order will be paid, either cash on delivery or a saved card, or go
 * to a form to add a card. Once the order and the configuration arrive, the allowed types are
 * those the configuration lists for the order's fulfillment type that also appear in the payment
 * model's list; only those choices are shown. A tap on the COD radio or on a card sets the pending
 * choice. Save checks that choice, writes it to the shared order model and goes back.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.FragmentResultListener
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.presentation.order.components.CheckoutCardsView
import com.ralvilix.watsons.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.watsons.utilities.openConfirmationDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentMethodFragment : FragmentWithAppBar(R.layout.fragment_payment_method) {

    /**
     * The order, account and config models come from the activity's scope, so the pay type set
     * here outlives this fragment; paymentViewModel belongs to this fragment alone.
     */
    private val configViewModel: ConfigViewModel by sharedViewModel()
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val paymentViewModel : PaymentViewModel by viewModel()
    private val orderViewModel: OrderViewModel by sharedViewModel()
    /**
     * Set only inside the configuration observer, just before the pays observer that reads it is
     * registered, so that read never comes before assignment.
     */
    private lateinit var availablePayTypes : List<PaymentType>

    /**
     * Null means nothing to save: COD comes from the radio, CreditCard from a card tap, and
     * choosing the card radio sets it back to null.
     */
    private var selectedPaymentType: PaymentType? = null

    /** The saved card tapped here; it goes onto the shared CreditCard constant only on save. */
    private var selectedCard: Card? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)

        setAppBarTitle(resources.getString(R.string.co_payment_method))

        initViews()
        subscribeData()
    }

    private fun initViews() = with(requireView()) {

        // Tapping a card calls onCardSelected, which replaces any radio choice with the card.
        findViewById<CheckoutCardsView>(R.id.checkoutCardsView).build(
            callback = ::onCardSelected,
            enableSelection = true
        )

        findViewById<RadioGroup>(R.id.payMethodsGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // The card radio does not pick a saved card; it drops any card selection and opens
                // the new-card form, so Save with only this radio checked reports no method.
                R.id.rbPayCard -> {
                    findViewById<CheckoutCardsView>(R.id.checkoutCardsView).clearSelection()
                    selectedPaymentType = null
                    openCardForm()
                }
                R.id.rbPayCOD -> {
                    selectedPaymentType = PaymentType.COD
                    findViewById<CheckoutCardsView>(R.id.checkoutCardsView).clearSelection()

                    if(findViewById<MaterialRadioButton>(R.id.rbPayCOD).isChecked) {
                        appAnalyticsLogger.setPaymentMethod("COD")
                    }
                }
            }
        }

        findViewById<MaterialButton>(R.id.btnSaveContinue).setOnClickListener {
            validatePaymentMethod()
        }
    }

    private fun subscribeData() = with(requireView()) {

        // The radio label switches to payment_card_another once at least one saved card exists.
        accountViewModel.cardList.observe(viewLifecycleOwner) { cards ->
            findViewById<CheckoutCardsView>(R.id.checkoutCardsView).submitList(cards)
            findViewById<MaterialRadioButton>(R.id.rbPayCard).text =
                resources.getString(if (cards.isEmpty()) R.string.payment_card else R.string.payment_card_another)
        }

        orderViewModel.paymentType.observe(viewLifecycleOwner) {
        }
        // Each order emission recomputes the allowed types from the configuration; HD and CNC have
        // separate lists, and any other fulfillment type allows nothing.
        orderViewModel.order.observe(viewLifecycleOwner) { order ->
            configViewModel.configuration.observe(viewLifecycleOwner) { config ->
                availablePayTypes = when (order.selectedFulfillmentType) {
                    FulfillmentType.HD -> config.availableHDPayments.mapNotNull {
                        // A configured name that does not match an enum constant exactly is
                        // skipped.
                        paymentTypeOrNull(
                            it
                        )
                    }

                    FulfillmentType.CNC -> config.availableCNCPayments.mapNotNull {
                        paymentTypeOrNull(
                            it
                        )
                    }

                    else -> emptyList()
                }
                // Keeps the server order, dropping types not configured: config [COD, CreditCard]
                // with pays [CreditCard, X] leaves [CreditCard].
                paymentViewModel.pays.observe(viewLifecycleOwner){payTypes->
                    availablePayTypes = payTypes.filter { availablePayTypes.contains(it) }

                    if (availablePayTypes.contains(PaymentType.COD)) {
                        findViewById<View>(R.id.rbPayCOD).show()
                    }

                    if (availablePayTypes.contains(PaymentType.CreditCard)) {
                        findViewById<View>(R.id.rbPayCard).show()
                        findViewById<View>(R.id.checkoutCardsView).show()
                        // Saved cards are fetched only when cards are allowed; they arrive through
                        // the cardList observer above.
                        accountViewModel.getSavedCards()
                    }
                }
                // Asks for the pay types after the observer is registered, so the reply is handled
                // by it.
                paymentViewModel.getPayTypes()
            }
        }

        // All choices start hidden; the pays observer shows only the allowed ones.
        findViewById<View>(R.id.rbPayCOD).gone()
        findViewById<View>(R.id.rbPayCard).gone()
        findViewById<View>(R.id.checkoutCardsView).gone()
    }

    private fun validatePaymentMethod() {
        // res is true when a message has already been shown or the screen is leaving; false means
        // no type was chosen, which shows error_no_pay_method.
        var res = false
        selectedPaymentType?.let {
            when (it) {
                PaymentType.CreditCard -> {
                    // On a missing card or blank CVV the order's pay type is cleared and res is
                    // set to true, so only the specific message appears, not error_no_pay_method
                    // as well.
                    res = if (selectedCard == null) {
                        Snackbar.make(
                            requireView().findViewById<View>(R.id.btnSaveContinue),
                            R.string.error_card_details,
                            Snackbar.LENGTH_SHORT
                        ).show()
                        orderViewModel.setPayType(null)
                        true
                    } else {
                        val details = selectedCard!!
                        if (details.cvv.isNullOrBlank()) {
                            Snackbar.make(
                                requireView().findViewById<View>(R.id.btnSaveContinue),
                                R.string.error_card_details_cvv,
                                Snackbar.LENGTH_SHORT
                            ).show()
                            orderViewModel.setPayType(null)
                            true
                        } else {
                            // The card is attached to the CreditCard constant only here, after it
                            // passes the CVV check.
                            orderViewModel.setPayType(it.apply { this.details = details })
                            // onBackPressed returns Unit, so this is true whenever the fragment
                            // still has an activity.
                            activity?.onBackPressed() != null
                        }
                    }
                }
                else -> {
                    orderViewModel.setPayType(it)
                    res = activity?.onBackPressed() != null
                }
            }
        }
        if (!res) {
            Snackbar.make(requireView().findViewById<View>(R.id.btnSaveContinue), R.string.error_no_pay_method, Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    private fun paymentTypeOrNull(name: String): PaymentType? =
        PaymentType.values().firstOrNull { it.name == name }

    /**
     * clearCheck fires the radio listener with -1, which matches no branch, so the values set
     * below are not reset.
     */
    private fun onCardSelected(item: Card) {
        requireView().findViewById<RadioGroup>(R.id.payMethodsGroup).clearCheck()
        // PaymentType.CreditCard is a single enum constant that the order may already hold, so the
        // card is kept here until it is saved.
        selectedCard = item
        selectedPaymentType = PaymentType.CreditCard
        appAnalyticsLogger.setPaymentMethod("CreditCard")
    }

    private fun openCardForm() {
        // Passes the card already on the order, or null when the order has no pay type or its
        // details are not a Card.
        val currentCard = orderViewModel.paymentType.value?.details as? Card
        view?.findNavController()?.navigate(
            PaymentMethodFragmentDirections.actionPaymentMethodFragmentToPayCardFormFragment(
                currentCard
            )
        )
    }

    /**
     * With PRODUCT_VALIDATION_FAILED, a confirmation dialog is shown. When its result arrives, the
     * offline flag on CheckoutFragment is set and the screen goes back. Any other error is passed
     * to the base handler.
     */
    override fun showError(error: UiError?) {
        // On this error code, a confirmation dialog is shown and its result marks an offline
        // product and goes back; other errors go to the base handler once.
        if(error?.errorCode == "PRODUCT_VALIDATION_FAILED") {
            findNavController().openConfirmationDialog(
                Error(
                    "",
                    subTitle = resources.getString(R.string.offline_product_removal_warning_1),
                    actionTitle = resources.getString(R.string.ok),
                )
            )

            // The listener is registered after the dialog opens and is tied to this fragment's
            // lifecycle; any result under this key triggers it, whatever its bundle holds.
            parentFragmentManager.setFragmentResultListener("confirmation-request", this, FragmentResultListener {  requestKey, b ->
                CheckoutFragment.offlineProductFound = true
                activity?.onBackPressed()
            })
        } else {
            super.showError(error)
        }
    }

    /**
     * Always true; showError above decides which errors it handles itself.
     */
    override val willHandleError: Boolean
        get() = true
}
