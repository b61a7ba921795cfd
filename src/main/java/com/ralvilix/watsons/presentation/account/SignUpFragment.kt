/*
 * Drives the sign-up screen. The button validates the contact form and the password, logs the
 * newsletter choice and asks the account view model to register a profile. When registration
 * reports true, the fragment signs in with the email and password it stored during validation, and
 * any non-guest session then navigates onward. The configuration stream supplies the terms and
 * privacy links that the disclaimer's clickable words open; until those links arrive, tapping the
 * words does nothing. Errors are handled here and shown as a confirmation dialog through the
 * parent fragment's navigation controller.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.utilities.onSignInSuccess
import com.ralvilix.watsons.utilities.onStaticLinkSelected
import com.ralvilix.watsons.utilities.openConfirmationDialog
import kotlinx.android.synthetic.main.fragment_sign_up.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

open class SignUpFragment : FragmentWithAppBar(R.layout.fragment_sign_up) {
    private val accountViewModel: AccountViewModel by viewModel()
    /**
     * These two are shared with the host's scope, so session and configuration state outlive this
     * fragment, unlike accountViewModel, which belongs to this fragment alone.
     */
    private val authViewModel: AuthViewModel by sharedViewModel()
    private val configViewModel: ConfigViewModel by sharedViewModel()

    override val willHandleError: Boolean
        get() = true

    /**
     * Set by validateFields and read later by the isRegistered observer; contactDetails can be
     * non-null while password is still null if only the password check failed.
     */
    private var contactDetails: ContactDetails? = null
    private var password: String? = null
    /**
     * Both link fields are filled from configuration and stay null while none is loaded or no link
     * matches, in which case the matching disclaimer word ignores taps.
     */
    private var tncStaticLink: StaticLink? = null
    private var privacyStaticLink: StaticLink? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle("")
        initViews()
        subscribeData()
    }

    private fun initViews() {
        btnSignUp.setOnClickListener {
            validateFields()
        }

        passwordValidatorView.build(tetNewPassword, tilNewPassword)
        setDisclaimerMessage()
    }

    private fun subscribeData() {
        // The non-null assertions rely on validateFields having stored both the email and the
        // password before registration was requested; a null here would throw.
        accountViewModel.isRegistered.observe(viewLifecycleOwner) {
            if (it) {
                authViewModel.signInUser(contactDetails?.email!!, password!!)
            }
        }

        // Any session other than GUEST counts as signed in, so this also navigates when the shared
        // session is already non-guest as the observer attaches.
        authViewModel.sessionType.observe(viewLifecycleOwner) { type ->
            if (type != SessionType.GUEST)
                goToMyAccount()
            else
                Log.d(TAG, "subscribeData: sign in failed")
        }

        // Pick the privacy and terms pages out of the configured static links
        configViewModel.configuration.observe(viewLifecycleOwner) {
            // Matching is a case-insensitive substring test on the link URL, and the first match
            // wins, so a link ending in /Privacy-Policy matches "privacy"; when nothing matches,
            // firstOrNull gives null and the earlier value is cleared.
            it.staticLinks.firstOrNull { link ->
                link.link.lowercase(Locale.ROOT).contains("privacy")
            }.apply {
                privacyStaticLink = this
            }

            it.staticLinks.firstOrNull { link ->
                link.link.lowercase(Locale.ROOT).contains("terms")
            }.apply {
                tncStaticLink = this
            }
        }
    }

    private fun validateFields() {
        // Each elvis return stops at the first invalid part, so nothing is logged or registered
        // unless both the contact details and the password are valid.
        contactDetails = contactDetailsFormView.validateFields() ?: return
        password = passwordValidatorView.getValidPassword() ?: return
        val isSubscribeChecked = cbEnabledEmail.isChecked

        // The choice is logged before registration is attempted, so it is recorded even when
        // registration later fails.
        appAnalyticsLogger.logNewsLetter(isSubscribeChecked)

        // Fields this screen does not collect go out as empty, null or false; only the email
        // subscription follows the checkbox.
        accountViewModel.registerProfile(
            Profile(
                salutation = "",
                contactDetails = contactDetails!!,
                gender = null,
                dob = null,
                isLoyaltyLinked = false,
                password = password,
                enableSMS = false,
                enableEmail = isSubscribeChecked
            )
        )
    }

    /**
     * The click handlers read the link fields at tap time rather than at build time, so links that
     * arrive from configuration after this runs still work.
     */
    private fun setDisclaimerMessage() {
        val tncPart = SpanWord(
            resources.getString(R.string.tnc),
            color = R.color.blue,
            clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    tncStaticLink?.let { staticLink ->
                        widget.findNavController().onStaticLinkSelected(staticLink)
                    }
                }
            }
        )

        val pspPart = SpanWord(
            resources.getString(R.string.psp),
            color = R.color.blue,
            clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    privacyStaticLink?.let { staticLink ->
                        widget.findNavController().onStaticLinkSelected(staticLink)
                    }
                }
            }
        )

        // Without this movement method the ClickableSpans in the text would not receive taps.
        registration_disclaimer.movementMethod = LinkMovementMethod.getInstance()

        registration_disclaimer.text = Formatter.buildMultipleSpannedString(
            requireContext(),
            resources.getString(R.string.sign_up_disclaimer),
            tncPart,
            pspPart
        )
    }

    private fun goToMyAccount() {
        findNavController().onSignInSuccess()
    }

    override fun showError(error: UiError?) {
        // Two known codes get specific messages, while a null error or any other code falls
        // through to the generic message.
        when (error?.errorCode) {

            "USER_ALREADY_EXIST_WITH_PHONE_NUMBER" -> {
                // Every branch uses the parent fragment's navigation controller, so no dialog is
                // shown when there is no parent.
                parentFragment?.findNavController()?.openConfirmationDialog(
                    Error(
                        resources.getString(R.string.error),
                        -1,
                        resources.getString(R.string.dismiss),
                        getString(R.string.login_error_existing_phone)
                    )
                )
            }

            "USER_ALREADY_EXIST_WITH_USER_NAME" -> {
                parentFragment?.findNavController()?.openConfirmationDialog(
                    Error(
                        resources.getString(R.string.error),
                        -1,
                        resources.getString(R.string.dismiss),
                        getString(R.string.login_error_existing_user_name)
                    )
                )
            }

            else -> {
                parentFragment?.findNavController()?.openConfirmationDialog(
                    Error(
                        resources.getString(R.string.error),
                        -1,
                        resources.getString(R.string.dismiss),
                        getString(R.string.error_login_generic)
                    )
                )
            }
        }
    }
}

private const val TAG = "SignUpFragment"
