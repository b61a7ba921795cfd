/*
 * Shows a contact-details form for a social sign-in and returns a completed SocialLogin to whoever
 * asked for it. The form is prefilled from the SocialLogin navigation argument. On confirm, the
 * form is validated, and a new SocialLogin is built from the argument's identifier, session type
 * and access token plus the entered details. It is sent back through the fragment result API under
 * REQUEST_KEY and RESULT_KEY, and the dialog closes.
 */
package com.ralvilix.watsons.presentation.account.social

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs

import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.contact.components.ContactDetailsFormView
import com.ralvilix.watsons.presentation.common.components.CustomDialogFragment
import com.google.android.material.button.MaterialButton

class SocialFormDialog: CustomDialogFragment() {

    override val layoutResId = R.layout.dialog_social_form
    override val drawableResource = R.drawable.ic_close
    override val title get() = resources.getString(R.string.social_dialog_title)
    private val args: SocialFormDialogArgs by navArgs()

    companion object {
        const val RESULT_KEY = "applyChanges"
        const val REQUEST_KEY = "sort_request"
    }

    override fun initView() {
        // The form is prefilled only when the argument carries contact details; otherwise it
        // starts empty.
        args.social.contactDetails?.let {
            contentView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)
                .bindData(it)
        }
        contentView.findViewById<MaterialButton>(R.id.btnConfirmDetails).setOnClickListener {
            validateDetails()
        }
    }

    override val isExpanded = false

    private fun validateDetails() {
        // A null from validateFields ends the method here, so no result is sent and the dialog
        // stays open for corrections.
        val contactDetails =
            contentView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)
                .validateFields() ?: return

        // A listener must be registered under REQUEST_KEY and read the SocialLogin from
        // RESULT_KEY.
        setFragmentResult(REQUEST_KEY,  bundleOf(
            RESULT_KEY to SocialLogin(
                args.social.externalIdentifier,
                args.social.sessionType,
                args.social.accessToken,
                contactDetails
            )
        )
        )
        // The dialog is dismissed only after the result is set, so the listener receives it.
        dismiss()
    }
}
