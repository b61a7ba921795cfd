/*
 * Shows the loyalty programme card and its transaction history, using three view models shared
 * with other screens. After the view is built, it sets up the views and callbacks, then attaches
 * observers. Loyalty data and configuration feed the programme card, the profile drives the card's
 * linked state, and the transaction list switches an empty message on or off. Tapping the card
 * opens the linking screen.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.view.View

import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.components.LoyaltyProgrammeView
import com.ralvilix.watsons.presentation.account.components.TransactionListView
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.utilities.navigateSafe

import kotlinx.android.synthetic.main.fragment_loyalty_transactions.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LoyaltyTransactionsFragment :
    FragmentWithAppBar(R.layout.fragment_loyalty_transactions) {
    /**
     * Koin's sharedViewModel scopes these to the host activity, so they carry state that other
     * fragments have already loaded or changed.
     */
    private val loyaltyViewModel by sharedViewModel<LoyaltyViewModel>()
    private val accountViewModel by sharedViewModel<AccountViewModel>()
    private val configViewModel by sharedViewModel<ConfigViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.loyalty_programme))
        // The list view and card callback are set up before the observers are attached, so emitted
        // data always lands on configured views.
        initViews()
        subscribeData()
    }

    private fun initViews() {
        transactionListView.build(enableSelection = true)
        loyaltyProgrammeView.setCallback {
            openLoyaltyLinking()
        }

        // Reload the profile once the loyalty OTP flow reports a result
        parentFragmentManager.setFragmentResultListener(
            "Loyalty_OTP",
            this
        ) { _, _ ->
            accountViewModel.fetchProfile()
        }
    }

    private fun subscribeData() {
        loyaltyViewModel.loyalty.observe(viewLifecycleOwner) {
            // Binding needs the burn ratio from configuration, so a loyalty value that arrives
            // while configuration is still null is not shown until loyalty emits again.
            configViewModel.configuration.value?.let { config ->
                if (it != null)
                    loyaltyProgrammeView.bindData(it, config.loyaltyBurnRatio)
            }
        }
        accountViewModel.profile.observe(
            viewLifecycleOwner
        ) {
            if (it != null) {
                // After the OTP result triggers fetchProfile, the refreshed profile lands here and
                // updates the card's linked state.
                loyaltyProgrammeView.onLoyaltyLinked(it.isLoyaltyLinked)
            }
        }
        loyaltyViewModel.transactions.observe(viewLifecycleOwner) {
            if (it.isEmpty()) {
                tvEmptyMessage.show()
            } else {
                tvEmptyMessage.gone()
            }

            // An empty list is still submitted, so rows from an earlier emission are cleared while
            // the empty message shows.
            transactionListView.submitList(it)
        }
    }

    private fun openLoyaltyLinking() {
        view?.findNavController()
            ?.navigateSafe(LoyaltyTransactionsFragmentDirections.actionLoyaltyTransactionsFragmentToLoyaltyLinkingFragment())
        // Observes a Boolean under the same Loyalty_OTP key in the current back stack entry's
        // saved state and passes it to the card as the linked flag.
        findNavController().currentBackStackEntry?.savedStateHandle?.apply {
            this.getLiveData<Boolean>("Loyalty_OTP")?.observe(viewLifecycleOwner) {
                loyaltyProgrammeView.onLoyaltyLinked(it)
            }
        }
    }
}
