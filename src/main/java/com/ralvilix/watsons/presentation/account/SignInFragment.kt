/*
 * Runs the sign-in screen. It wires the email and password fields, a register link, a
 * forgot-password button, the social login view and optional static links to navigation helpers.
 * When the view is created it asks the activity-scoped auth view model for a guest session and
 * observes that model and a fragment-scoped one, and a non-guest session type from either
 * navigates on through the parent fragment's nav controller. A social login first looks up a
 * matching user. If none exists, it opens a form and waits for a fragment result before
 * registering the social session. Errors become confirmation dialogs, except one code that shows
 * nothing.
 */
package com.ralvilix.watsons.presentation.account

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.utils.gone
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.core.util.hasInput
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.components.SocialLoginView
import com.ralvilix.watsons.presentation.account.social.viewmodel.SocialViewModel
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.utilities.onForgotPassword
import com.ralvilix.watsons.utilities.onSignInSuccess
import com.ralvilix.watsons.utilities.onStaticLinkSelected
import com.ralvilix.watsons.utilities.openConfirmationDialog
import com.ralvilix.watsons.utilities.openSignUp
import com.ralvilix.watsons.utilities.openSocialLoginForm
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_sign_in.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * When true, the static links view is hidden during setup, and configuration updates never submit
 * links to it.
 */
open class SignInFragment(private val hideStaticLinks: Boolean = false) :
    FragmentWithAppBar(R.layout.fragment_sign_in), SocialLoginView.Listener {

    // Activity-scoped instance, used for the guest session
    private val authViewModel: AuthViewModel by sharedViewModel()
    // Fragment-scoped instance, used for the user's own sign-in
    private val userAuthViewModel: AuthViewModel by viewModel()
    private val configViewModel: ConfigViewModel by sharedViewModel()
    private val socialViewModel by viewModel<SocialViewModel>()
    /**
     * Assigned in onSocialLoginSuccess before openSocialLoginForm reads it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var socialLogin : SocialLogin

    override val willHandleError = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(false)
        setAppBarTitle("")
        initViews()
        subscribeData()
    }

    private fun initViews() {
        // Only the register word is styled and clickable inside register_message, and tapping it
        // navigates to sign-up.
        val spannedRegister = SpanWord(
            string = getString(R.string.register),
            isBold = false,
            color = R.color.blue,
            clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    findNavController().openSignUp()
                }
            },
            font = R.font.rubik_medium
        )
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tvRegister.movementMethod = LinkMovementMethod.getInstance()
        tvRegister.text = Formatter.buildMultipleSpannedString(
            requireContext(),
            resources.getString(R.string.register_message),
            spannedRegister
        )

        // Social login outcomes come back to this fragment through the Listener methods below.
        socialLoginView.bindCallback(this, this)

        btnSignIn.setOnClickListener {
            onUserLogin()
        }

        btnForgotPassword.setOnClickListener {
            // The typed email, or null when the field holds no text, goes to the forgot-password
            // route.
            openForgotPassword(tetEmail.text?.toString())
        }

        if (hideStaticLinks) {
            staticLinksView.gone()
        } else {
            staticLinksView.build(::onStaticLinkSelected)
        }
    }

    private fun openForgotPassword(email: String?) {
        findNavController().onForgotPassword(email)
    }

    private fun onStaticLinkSelected(staticLink: StaticLink) {
        findNavController().onStaticLinkSelected(staticLink)
    }

    private fun subscribeData() {
        // Null values and GUEST sessions are ignored here, so the guest session created below does
        // not leave the screen.
        authViewModel.createdSessionType.observe(viewLifecycleOwner) { sessionType ->
            sessionType?.let { if (it != SessionType.GUEST) onSignInSuccess() }
        }
        // Called after the observer is registered, and again each time the view is recreated.
        authViewModel.createGuestSession()

        // There is no null check here, so any emitted value other than GUEST, null included, leads
        // to onSignInSuccess.
        userAuthViewModel.sessionType.observe(viewLifecycleOwner) {
            if (it != SessionType.GUEST) onSignInSuccess()
        }

        configViewModel.configuration.observe(viewLifecycleOwner)
        { config ->
            contactPhone.text = config.contactNumber
            contactEmail.text = config.contactEmail
            // Configuration decides whether social login is offered at all.
            socialLoginView.visibility = if (config.isSocialLoginEnabled) View.VISIBLE else View.GONE
            if (hideStaticLinks.not()) staticLinksView.submitList(config.staticLinks)
        }
    }

    private fun onUserLogin() {
        // The fields are checked in order, and a failed email check returns before the password is
        // checked.
        if (!tetEmail.hasInput(tilEmail)) return
        if (!tetPassword.hasInput(tilPassword)) return
        userAuthViewModel.signInUser(
            tetEmail.text.toString(),
            tetPassword.text.toString(),
        )
    }

    private fun onSignInSuccess() {
        // Uses the parent fragment's nav controller; with no parent fragment, nothing happens.
        parentFragment?.findNavController()?.onSignInSuccess()
    }

    private fun openSocialLoginForm(){
        val navController = findNavController()
        navController.openSocialLoginForm(socialLogin)
        // The listener is tied to this fragment's lifecycle, and registering again for the same
        // key replaces the earlier listener, so reopening the form leaves only one active.
        parentFragmentManager.setFragmentResultListener("sort_request", this) { key, bundle ->
            if (key == "sort_request") {
                // The result bundle must carry a SocialLogin under applyChanges; a missing value
                // fails the non-null cast.
                val socialLogin = bundle.getSerializable("applyChanges") as SocialLogin
                userAuthViewModel.registerSocialSession(socialLogin)
            }
        }
    }

    override fun onSocialLoginSuccess(socialLogin: SocialLogin) {
        this.socialLogin = socialLogin
        Logger.d("onSocialLoginSuccess: $socialLogin")
        // A null user means no account is linked yet, so the form is opened; otherwise the found
        // user signs in with the provider data.
        socialViewModel.getUser(socialLogin).observe(viewLifecycleOwner) {
            Log.d("SignInFragment", "socialViewModel.username: $it")
            if (it == null) {
                openSocialLoginForm()
            }
            else {
                userAuthViewModel.signInSocialUser(socialLogin, it)
            }

        }
    }

    override fun onSocialLoginFailed(authSource: SessionType, errorMessage: String) {
        Logger.d("onSocialLoginFailed: $authSource - $errorMessage")
        // After a provider failure, the social view is signed out.
        socialLoginView.signOut()
    }

    override fun onSocialLoggedOut(authSource: SessionType) {
        Logger.d("onSocialLogout: $authSource")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The social view gets the activity result before the superclass does.
        socialLoginView.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showError(error: UiError?) {
        // The superclass handles the error first, and a null error then stops here.
        super.showError(error)
        if (error == null) return
        // AUTHENTICATION_FAILED shows the generic login message instead of the server text,
        // UNKNOWN_ERROR shows no dialog, and every other code shows its own errorMessage.
        when (error.errorCode) {
            "AUTHENTICATION_FAILED" -> parentFragment?.findNavController()?.openConfirmationDialog(
                Error(
                    resources.getString(R.string.error),
                    -1,
                    resources.getString(R.string.dismiss),
                    getString(R.string.error_login_generic)
                )
            )
            "UNKNOWN_ERROR" -> {}
            else -> parentFragment?.findNavController()?.openConfirmationDialog(
                Error(
                    resources.getString(R.string.error),
                    -1,
                    resources.getString(R.string.dismiss),
                    error.errorMessage
                )
            )
        }
    }
}

private const val TAG: String = "SignInFragment"
