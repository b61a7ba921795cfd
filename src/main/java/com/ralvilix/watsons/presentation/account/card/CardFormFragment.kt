/*
 * Collects a card's number, expiry month and year, and holder name, then checks them and asks the
 * view model for signed card data. The signed request is posted into an embedded web view, and its
 * web client reports the outcome back through onCardSaved. As the user types the card number, the
 * field reports a CardConfig that validation and the card type later depend on. Progress is shown
 * once the request is posted and hidden when the result arrives. Any error routed through
 * showError also opens a dialog offering to add a billing address.
 */
package com.ralvilix.watsons.presentation.account.card

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.LayoutRes
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.core.utils.SaveCardWebClient
import com.ralvilix.core.utils.getValidCardNumber
import com.ralvilix.core.utils.getValidInput
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.initCardNumber
import com.ralvilix.core.utils.show
import com.ralvilix.digital.core.model.user.CardConfig
import com.ralvilix.digital.core.util.DateUtils
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.common.components.SuccessDialog
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.common.model.Success
import com.ralvilix.watsons.utilities.openAddressForm
import com.ralvilix.watsons.utilities.openConfirmationDialog
import com.ralvilix.watsons.utilities.openListDialog
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_card_form.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel

/**
 * Subclasses can pass their own layout, override validateFields and reuse validateBasicDetails for
 * the shared field checks.
 */
open class CardFormFragment @JvmOverloads constructor(@LayoutRes layoutId: Int = R.layout.fragment_card_form) :
    FragmentWithAppBar(layoutId) {

    /**
     * The shared instance supplies the profile used to prefill the holder name, while the
     * fragment-scoped one below produces the save request.
     */
    private val sharedAccountViewModel: AccountViewModel by sharedViewModel()
    private val accountViewModel: AccountViewModel by viewModel()
    /**
     * Stays null until the card-number field reports a config through updateCardConfig, and
     * validateBasicDetails dereferences it with !!.
     */
    private var cardConfig: CardConfig? = null

    override val willHandleProgress: Boolean = true
    override val willHandleError: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAppBarTitle(resources.getString(R.string.add_card))
        enableBackButton(true)
        initViews()
        subscribeData()
    }

    private fun initViews() {
        // The card-number field updates the icon view and pushes each detected CardConfig into
        // updateCardConfig.
        tetCardNumber.initCardNumber(cardIconView, this::updateCardConfig)
        btnSaveContinue.setOnClickListener { validateFields() }
        tieMonth.setOnClickListener { openMonthDialog() }
        tieYear.setOnClickListener { openYearDialog() }
        webView.webViewClient = SaveCardWebClient(this::onCardSaved)
        webView.settings.javaScriptEnabled = true
    }

    private fun openMonthDialog() {
        val monthList = DateUtils.getMonthList()
        val listItems = monthList.values.toList()
        findNavController().openListDialog(
            ListDialogModel(resources.getString(R.string.dob_month), listItems)
        )
        // Both pickers listen on the same "list-request" key, and registering again replaces the
        // earlier listener, so a result goes only to the picker opened last.
        parentFragmentManager.setFragmentResultListener(
            "list-request",
            this,
            { _, bundle ->
                val position = bundle.getInt("list-result")
                // The result is a zero-based position; the field shows the month as 01-12
                val monthNumber = String.format("%02d", position + 1)
                tilMonth.error = null
                tieMonth.setText(monthNumber)
            })
    }

    private fun openYearDialog() {
        val listItems = DateUtils.getYearList().map { it.toString() }
        findNavController().openListDialog(
            ListDialogModel(resources.getString(R.string.dob_year), listItems)
        )
        parentFragmentManager.setFragmentResultListener(
            "list-request",
            this,
            { _, bundle ->
                val position = bundle.getInt("list-result")
                tilYear.error = null
                // The position indexes the list built in this call, so position 0 sets the first
                // year returned by getYearList.
                tieYear.setText(listItems[position])
            })
    }

    private fun subscribeData() {
        // The name is filled only when the profile has one, and each new profile emission
        // overwrites what the user typed.
        sharedAccountViewModel.profile.observe(viewLifecycleOwner, { profileResponse ->
            profileResponse?.contactDetails?.fullName?.let { tetCardHolder.setText(it) }
        })
        accountViewModel.saveCardRequest.observe(viewLifecycleOwner, { request ->
            Log.d("CardFormFragment", "subscribeData: posting save card request")
            // The signed card data is submitted through the web view; the result arrives in onCardSaved
            webView.postUrl(
                request.requestUrl,
                request.requestParams.toByteArray()
            )
            // The progress layout stays visible until onCardSaved hides it, whichever status comes
            // back.
            showProgress()
        })
    }

    override fun showProgress() {
        progressLayout.show()
    }

    override fun hideProgress() {
        progressLayout.gone()
    }

    private fun updateCardConfig(cardConfig: CardConfig?) {
        this.cardConfig = cardConfig
    }

    protected fun validateBasicDetails(): Card? {
        // Checks stop at the first invalid field and return null, so only one error is marked per
        // attempt.
        val cardNumber = tetCardNumber.getValidCardNumber(tilCardNumber, cardConfig) ?: return null
        val expiryMonth = tieMonth.getValidInput(tilMonth) ?: run {
            // An empty month or year reopens its picker, because performClick runs the click
            // listener set in initViews.
            tieMonth.performClick()
            return null
        }
        val expiryYear = tieYear.getValidInput(tilYear) ?: run {
            tieYear.performClick()
            return null
        }
        val cardHolderName = tetCardHolder.getValidInput(tilCardHolder) ?: return null
        // The first and fourth fields are empty strings, and CardType.valueOf throws if the
        // config's type string matches no enum name.
        return Card("", cardHolderName, cardNumber, "", CardType.valueOf(cardConfig!!.type), expiryMonth, expiryYear)
    }

    open fun validateFields() {
        // Nothing happens on invalid input; otherwise the result comes back through the
        // saveCardRequest observer in subscribeData.
        val card = validateBasicDetails() ?: return
        accountViewModel.getSignedCardData(card)
        DeviceUtils(requireContext()).hideKeyboard()
    }

    /**
     * Called by SaveCardWebClient; success shows a dialog and failure shows a snackbar, and both
     * paths end by hiding progress.
     */
    private fun onCardSaved(status: SaveCardWebClient.STATUS) {
        when (status) {
            SaveCardWebClient.STATUS.SUCCESS -> {
                val success = Success(
                    getString(R.string.success_title),
                    getString(R.string.success_card_subtitle)
                )
                // Closing the success dialog leaves the form through the activity's back handling.
                SuccessDialog(requireContext(), success) { onBackPressed() }.show()
            }
            SaveCardWebClient.STATUS.FAIL -> {
                Snackbar.make(
                    btnSaveContinue,
                    getString(R.string.error_saving_card),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
        hideProgress()
    }

    private fun onBackPressed() {
        activity?.onBackPressed()
    }

    override fun showError(error: UiError?) {
        // The base class handles the error first, then this override always adds the no-address
        // dialog, whatever the error's message is.
        super.showError(error)
        Log.d("CardFormFragment", "showError: ${error?.errorMessage}")
        openNoAddressError()
    }

    private fun openNoAddressError() {
        findNavController().openConfirmationDialog(
            Error(
                resources.getString(R.string.error),
                -1,
                resources.getString(R.string.add_address),
                resources.getString(R.string.error_no_billing_address)
            )
        )
        parentFragmentManager.setFragmentResultListener(
            "confirmation-request",
            this,
            { _, bundle ->
                val result = bundle.getBoolean("confirmation-result")
                // Only a confirmed result opens the address form, with a null argument; a
                // dismissal leaves the user on the card form.
                if (result) {
                    findNavController().openAddressForm(null)
                }
            })
    }


}

private const val TAG = "CardFormFragment"
