/*
 * Lets the user change their password. Both inputs are checked locally, and then
 * AccountViewModel.changePassword is called. The screen observes the view model's
 * hasChangedPassword LiveData and shows a success dialog that closes the screen. onViewCreated
 * wires the views in initViews before subscribeData starts observing. willHandleError returns
 * true, and showError also opens an error dialog through the parent fragment's NavController.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.utils.getValidInput
import com.ralvilix.digital.core.util.error
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.common.components.SuccessDialog
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.common.model.Success
import com.ralvilix.watsons.utilities.openConfirmationDialog
import kotlinx.android.synthetic.main.fragment_change_password.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePasswordFragment : FragmentWithAppBar(
        layoutId = R.layout.fragment_change_password) {

    private val accountViewModel: AccountViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.change_password))
        initViews()
        subscribeData()
    }

    private fun initViews(){
        bUpdatePassword.setOnClickListener {
            validatePasswords()
        }

        // validatePasswords reads the new password through passwordValidatorView, so it is bound
        // here to the new-password field and its layout.
        passwordValidatorView.build(tetNewPassword,tilNewPassword)
    }

    private fun subscribeData(){
        accountViewModel.run {
            hasChangedPassword.observe(viewLifecycleOwner, Observer {
                // Only a true value shows the dialog; false is ignored. closeMe is handed to the
                // dialog as its callback.
                if(it){
                    SuccessDialog(
                        requireContext(),
                        Success(
                            resources.getString(R.string.success_title),
                            resources.getString(R.string.password_updated_success_title)),
                        ::closeMe).show()
                }
            })
        }
    }

    private fun closeMe(){
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.onBackPressed()
    }

    private fun validatePasswords(){
        // A null from either check ends the submit early, so changePassword is not called.
        val oldPassword = tetOldPassword.getValidInput(tilOldPassword) ?: return
        val newPassword = passwordValidatorView.getValidPassword() ?: return
        // Reusing the old password is rejected on the new-password layout. For example, old
        // "abc123" and new "abc123" never reach changePassword.
        if(oldPassword == newPassword) {
            tetNewPassword.error(tilNewPassword, getString(R.string.error_same_password))
            return
        }
        accountViewModel.changePassword(oldPassword,newPassword)
    }

    override val willHandleError: Boolean
        get() = true

    override fun showError(error: UiError?) {
        super.showError(error)
        error?.let {
            when {
                // UNKNOWN_ERROR and any other error with a non-empty message open the same dialog.
                // A null error, or one with neither, adds nothing beyond super.showError. Nothing
                // opens when there is no parent fragment.
                it.errorCode == "UNKNOWN_ERROR" -> {
                    parentFragment?.findNavController()?.openConfirmationDialog(
                        Error(resources.getString(R.string.error),
                            -1,
                            resources.getString(R.string.dismiss),
                            it.errorMessage))
                }
                it.errorMessage?.isNotEmpty() == true -> {
                    parentFragment?.findNavController()?.openConfirmationDialog(
                        Error(resources.getString(R.string.error),
                            -1,
                            resources.getString(R.string.dismiss),
                            it.errorMessage))
                }
                else -> Unit
            }
        }
    }
}
