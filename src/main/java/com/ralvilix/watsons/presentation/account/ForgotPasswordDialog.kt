/*
 * Lets the user request a password reset link. The email field is prefilled from the email
 * argument and focused with the keyboard shown. The send button validates the input before
 * AccountViewModel is asked to send the link. The dialog observes isisLinkSent, and a non-null
 * value opens a SuccessDialog. Dismissing that dialog navigates up and closes this one.
 */
package com.ralvilix.watsons.presentation.account

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.utils.getValidInput
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.common.components.CustomDialogFragment
import com.ralvilix.watsons.presentation.common.components.SuccessDialog
import com.ralvilix.watsons.presentation.common.model.Success
import kotlinx.android.synthetic.main.dialog_forgot_password.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordDialog : CustomDialogFragment() {

    override val title: String
        get() = resources.getString(R.string.forgot_your_password)

    override val isExpanded: Boolean
        get() = true

    override val layoutResId: Int
        get() = R.layout.dialog_forgot_password

    private val accountViewModel: AccountViewModel by viewModel()
    private val args: ForgotPasswordDialogArgs by navArgs()

    override val drawableResource: Int
        get() = R.drawable.ic_close

    override fun initView() {
        contentView.tetEmail.setText(args.email)
        contentView.tetEmail.requestFocus()
        DeviceUtils(requireContext()).showKeyboard(contentView.tetEmail)
        contentView.btnSendResetLink.setOnClickListener {
            validateFields()
        }

        subscribeData()
    }

    private fun subscribeData() {
        // Observing with viewLifecycleOwner stops updates once the dialog's view is destroyed.
        accountViewModel.isisLinkSent.observe(viewLifecycleOwner) {
            if(it!=null) {
                SuccessDialog(
                    requireContext(),
                    Success(
                        getString(R.string.success_title),
                        String.format(getString(R.string.reset_link_success_subtitle), it)
                    )
                ) { closeSelf() }.show()
            }
        }
    }

    private fun validateFields() {
        // When getValidInput, checked against tilEmail, returns null, the early return skips the
        // request, so no link is sent.
        val email = contentView.tetEmail.getValidInput(contentView.tilEmail) ?: return
        accountViewModel.sendResetLink(email)
    }

    private fun closeSelf() {
        // Navigating up leaves this dialog and returns to the previous destination.
        findNavController().navigateUp()
    }

}
