/*
 * Links a loyalty account by one-time password. Tapping send swaps the send layout for the
 * verification layout and asks the shared view model for a code. The OTP input view reports the
 * entered code through onOTPCompleted, which enables the validate button and binds it to
 * verifyOTP. The view model's LiveData then supplies the mobile number and the verification
 * result, and a true result shows a success dialog and posts a fragment result under REQUEST_KEY.
 */
package com.ralvilix.watsons.presentation.account

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.components.OTPInputView
import com.ralvilix.watsons.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.watsons.presentation.common.components.CustomDialogFragment
import com.ralvilix.watsons.presentation.common.components.SuccessDialog
import com.ralvilix.watsons.presentation.common.model.Success
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LoyaltyLinkingDialog : CustomDialogFragment() {
    /**
     * Koin's sharedViewModel scopes this model to the hosting activity, so its LiveData can
     * already hold values when the dialog opens and observers receive them at once.
     */
    private val loyaltyViewModel by sharedViewModel<LoyaltyViewModel>()

    override val title: String get() = resources.getString(R.string.loyalty_account_linking)

    override val isExpanded = true

    override val layoutResId = R.layout.dialog_loyalty_linking

    override val drawableResource = R.drawable.ic_close

    override fun initView() {
        contentView.findViewById<MaterialButton>(R.id.bSendOTP).setOnClickListener {
            contentView.findViewById<LinearLayout>(R.id.sendOTPLayout).gone()
            contentView.findViewById<View>(R.id.otpVerificationLayout).show()
            generateOTP()
            contentView.findViewById<OTPInputView>(R.id.otpInputView).setFocus()
        }

        contentView.findViewById<MaterialButton>(R.id.bResendOTP).setOnClickListener {
            generateOTP()
        }

        // Stays disabled until onOTPCompleted receives a non-null code.
        contentView.findViewById<MaterialButton>(R.id.bValidateOTP).isEnabled = false

        // The first bind passes a null verification state; the otpVerified observer rebinds it
        // later with the actual result.
        contentView.findViewById<OTPInputView>(R.id.otpInputView).bindData(this::onOTPCompleted, null)

        subscribeData()
    }

    private fun subscribeData() {
        loyaltyViewModel.loyalty.observe(viewLifecycleOwner, Observer {
            it?.let {
                contentView.findViewById<TextView>(R.id.tvLoyaltyMobile).text = it.mobile
                contentView.findViewById<TextView>(R.id.tvOTPNumber).text = String.format(
                    resources.getString(R.string.verify_otp_number),
                    it.mobile
                )
            }
        })

        // Each result rebinds the input view with the same callback plus the state; only true
        // leads to success, while false or null just rebinds.
        loyaltyViewModel.otpVerified.observe(viewLifecycleOwner, Observer {  otpVerified ->
            contentView.findViewById<OTPInputView>(R.id.otpInputView).bindData(this::onOTPCompleted, otpVerified)
            if (otpVerified == true) {
                onSuccess()
            }
        })
    }

    private fun generateOTP() {
        loyaltyViewModel.generateOTP()
    }

    private fun onOTPCompleted(otpInput: String?) {
        // A null input counts as incomplete. Each complete code replaces the click listener, so
        // validating always sends the latest code.
        contentView.findViewById<MaterialButton>(R.id.bValidateOTP).isEnabled = otpInput != null
        if (otpInput != null) {
            contentView.findViewById<MaterialButton>(R.id.bValidateOTP).setOnClickListener {
                loyaltyViewModel.verifyOTP(otpInput)
            }
        }
    }

    private fun onSuccess() {
        // Without an attached context, no success dialog appears, but the fragment result is still
        // posted.
        context?.let { _context ->
            SuccessDialog(
                _context, Success(
                    getString(R.string.loyalty_linked_title),
                    getString(R.string.loyalty_linked_subtitle)
                )
            )  {
                // Closing the success dialog also closes this linking dialog.
                dismiss()
            }.show()
        }
        // The bundle is empty, so listeners only learn that linking succeeded.
        setFragmentResult(REQUEST_KEY, bundleOf())
    }

    companion object {
        const val REQUEST_KEY = "Loyalty_OTP"
    }
}
