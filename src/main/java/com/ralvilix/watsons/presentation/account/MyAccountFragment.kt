/*
 * Shows the signed-in user's account screen: profile name, loyalty card, contact details and
 * static links, with menu rows that navigate to sub-screens. onViewCreated wires every click and
 * result listener first, then subscribes to the shared view models. Profile and loyalty observers
 * are only registered once the auth view model reports a non-guest session. Each such report also
 * triggers a profile and loyalty fetch, while a null or guest session sends the user to sign-in.
 * Sign-out waits for a confirmation dialog whose answer comes back as a fragment result, and
 * errors reaching showError are shown as a dialog except for a few silenced codes.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.utils.SingleClick
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.digital.core.util.extension.safeGet
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.components.LoyaltyProgrammeView
import com.ralvilix.watsons.presentation.account.components.StaticLinksView
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.utilities.goToSignIn
import com.ralvilix.watsons.utilities.navigateSafe
import com.ralvilix.watsons.utilities.onStaticLinkSelected
import com.ralvilix.watsons.utilities.openConfirmationDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MyAccountFragment : BaseFragment(R.layout.fragment_my_account) {

    /**
     * All four come from Koin's sharedViewModel, scoped to the host activity, so their state is
     * shared with other screens using the same view models and outlives this fragment's view.
     */
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
    private val authViewModel: AuthViewModel by sharedViewModel()
    private val configViewModel: ConfigViewModel by sharedViewModel()

    override val willHandleError = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers call requireView() for every lookup, which only succeeds once the view
        // exists, as it does here.
        initViews()
        subscribeData()
    }

    private fun initViews() {
        initLoyalty()
        initProfileMenu()
        requireView().findViewById<View>(R.id.ivSignOut).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                onSignOut()
            }
        })

        // Only the click callback is set here; the list itself is submitted whenever the
        // configuration emits in subscribeData.
        requireView().findViewById<StaticLinksView>(R.id.staticLinksView).build(::onStaticLinkSelected)
    }

    private fun onStaticLinkSelected(staticLink: StaticLink) {
        findNavController().onStaticLinkSelected(staticLink)
    }

    private fun initLoyalty() {
        requireView().findViewById<View>(R.id.ivLoyaltyTransactions).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openLoyaltyTransactions()
            }
        })

        requireView().findViewById<LoyaltyProgrammeView>(R.id.loyaltyProgrammeView).setCallback(::openLoyaltyLinking)
        // Whenever a fragment posts a result under this key, the profile is re-fetched so the
        // profile observer can rebind the loyalty-linked state; the bundle contents are ignored.
        setFragmentResultListener(
            "Loyalty_OTP",
        ) { _, _ ->
            accountViewModel.fetchProfile()
        }
    }

    private fun initProfileMenu() {
        requireView().findViewById<View>(R.id.ivPersonalDetails).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openProfileDetails()
            }
        })
        requireView().findViewById<View>(R.id.ivAddressBook).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openAddressBook()
            }
        })
        requireView().findViewById<View>(R.id.ivSavedCards).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openSavedCard()
            }
        })
        requireView().findViewById<View>(R.id.ivChangePassword).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openChangePassword()
            }
        })
        requireView().findViewById<View>(R.id.ivOrderHistory).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openOrderHistory()
            }
        })
        requireView().findViewById<View>(R.id.ivPreferences).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openPreferences()
            }
        })
    }

    private fun subscribeData() {
        configViewModel.configuration.observe(viewLifecycleOwner) {
            requireView().findViewById<StaticLinksView>(R.id.staticLinksView).submitList(it.staticLinks)
        }
        // The nested observers and fetches live in the signed-in branch, so nothing
        // account-specific is requested or bound for a missing or guest session.
        authViewModel.createdSessionType.observe(viewLifecycleOwner) {
            // A null session and a GUEST session both lead to the same sign-in navigation.
            if (it == null) {
                goToSignIn()
            } else if (it == SessionType.GUEST) {
                goToSignIn()
            } else {
                accountViewModel.profile.observe(viewLifecycleOwner) {
                    // A null profile is skipped, leaving whatever name and loyalty state were
                    // bound before.
                    it?.let {
                        requireView().findViewById<TextView>(R.id.tvProfileName).text = it.name
                        requireView().findViewById<LoyaltyProgrammeView>(R.id.loyaltyProgrammeView)
                            .onLoyaltyLinked(it.isLoyaltyLinked)
                        // The analytics user id is set again on every non-null profile emission.
                        appAnalyticsLogger.setUserId(it.userId.safeGet())
                    }

                }
                // Fetching after the observer is attached ensures the result is delivered to it.
                accountViewModel.fetchProfile()
                loyaltyViewModel.loyalty.observe(viewLifecycleOwner) {
                    // Contact fields and the loyalty card are only updated if the configuration is
                    // already loaded when loyalty emits. The configuration observer above only
                    // refreshes static links, so a configuration that arrives later does not
                    // rebind these views.
                    configViewModel.configuration.value?.let { configuration ->
                        requireView().findViewById<TextView>(R.id.contactPhone).text = configuration.contactNumber
                        requireView().findViewById<TextView>(R.id.contactEmail).text = configuration.contactEmail

                        // A null loyalty value hides the card. A non-null value shows it and binds
                        // it together with the configured burn ratio.
                        if (it == null) {
                            requireView().findViewById<View>(R.id.loyaltyProgrammeView).gone()
                        } else {
                            requireView().findViewById<View>(R.id.loyaltyProgrammeView).show()
                            requireView().findViewById<LoyaltyProgrammeView>(R.id.loyaltyProgrammeView)
                                .bindData(it, configuration.loyaltyBurnRatio)
                        }

                    }

                }
                loyaltyViewModel.getLoyalty()
            }
        }
    }

    private fun openLoyaltyLinking() {
        val directions = MyAccountFragmentDirections.actionMyAccountFragmentToLoyaltyLinkingFragment()
        // Uses the fragment's own controller, unlike the other open methods, which go through
        // view?.findNavController() and do nothing once the view is gone.
        findNavController().navigateSafe(directions)
    }

    private fun openLoyaltyTransactions() {
        val directions = MyAccountFragmentDirections.actionMyAccountFragmentToLoyaltyTransactionsFragment()
        view?.findNavController()?.navigateSafe(directions)
    }

    private fun openProfileDetails() {
        val directions = MyAccountFragmentDirections.actionMyAccountFragmentToProfileDetailsFragment()
        view?.findNavController()?.navigateSafe(directions)
    }

    private fun openAddressBook() {
        val directions = MyAccountFragmentDirections.actionMyAccountFragmentToAddressBookFragment()
        view?.findNavController()?.navigateSafe(directions)
    }

    private fun openSavedCard() {
        val directions = MyAccountFragmentDirections.actionMyAccountFragmentToSavedCardsFragment()
        view?.findNavController()?.navigateSafe(directions)
    }

    private fun openChangePassword() {
        val directions = MyAccountFragmentDirections.actionMyAccountFragmentToChangePasswordFragment()
        view?.findNavController()?.navigateSafe(directions)
    }

    private fun openOrderHistory() {
        val directions = MyAccountFragmentDirections.actionMyAccountFragmentToOrderHistoryFragment()
        view?.findNavController()?.navigateSafe(directions)
    }

    private fun openPreferences() {
        val directions = MyAccountFragmentDirections.actionMyAccountFragmentToCommunicationPreferencesFragment()
        view?.findNavController()?.navigateSafe(directions)
    }

    /**
     * Delegates to the NavController extension of the same name and is skipped when there is no
     * view.
     */
    private fun goToSignIn() {
        view?.findNavController()?.goToSignIn()
    }

    /**
     * The dialog's answer is delivered as a fragment result rather than a return value, so the
     * listener below handles the outcome.
     */
    private fun onSignOut() {
        view?.findNavController()?.openConfirmationDialog(
            Error(
                null,
                -1,
                getString(R.string.confirm_logout),
                getString(R.string.confirm_logout_subtitle),
            ),
        )
        // Registering again on each tap replaces the earlier listener for this key, so at most one
        // handler is active. Only a true "confirmation-result" signs out; a missing key reads as
        // false and does nothing.
        setFragmentResultListener("confirmation-request") { _, bundle ->
            val result = bundle.getBoolean("confirmation-result")
            if (result) {
                // User clicked yes
                authViewModel.signOutUser()
            }
        }
    }

    override fun showError(error: UiError?) {
        // A null error and the codes "LOYALTY_CUSTOMER_NOT_FOUND" and "UNKNOWN_ERROR" are silently
        // ignored. Any other code opens a dialog with the error and dismiss strings and the
        // UiError's message.
        when (error?.errorCode) {
            null -> Unit
            "LOYALTY_CUSTOMER_NOT_FOUND" -> Unit
            "UNKNOWN_ERROR" -> Unit
            else -> {
                // Navigation goes through the parent fragment's controller, so when there is no
                // parent fragment no dialog is shown.
                parentFragment?.findNavController()?.openConfirmationDialog(
                    Error(
                        resources.getString(R.string.error),
                        -1,
                        resources.getString(R.string.dismiss),
                        error?.errorMessage
                    )
                )
            }
        }
    }
}
