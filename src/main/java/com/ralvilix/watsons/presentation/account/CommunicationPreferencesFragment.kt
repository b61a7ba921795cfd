/*
 * Shows the user's email and SMS notification choices as two checkboxes and saves whatever the
 * user has ticked. The boxes are filled from the profile held by an activity-shared
 * AccountViewModel. Saving goes through a second, fragment-scoped AccountViewModel, and its
 * isPreferencesUpdated signal opens a success dialog that can close the screen. Views are looked
 * up by id on each use rather than cached, so every lookup needs the fragment's view to exist.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.view.View
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.common.components.SuccessDialog
import com.ralvilix.watsons.presentation.common.model.Success
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommunicationPreferencesFragment :
    FragmentWithAppBar(R.layout.fragment_communication_preferences) {

    /**
     * Scoped to the host activity, so a profile already loaded elsewhere in the account flow is
     * reused here.
     */
    private val accountViewModel: AccountViewModel by sharedViewModel()
    /**
     * Scoped to this fragment; only the update request and its result go through this instance.
     */
    private val preferencesViewModel: AccountViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.preferences))
        initViews()
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and attach
        // again when the view is recreated.
        subscribeData()
    }

    private fun initViews() {
        (view?.findViewById(R.id.bSaveChanges) as MaterialButton).setOnClickListener {
            onUpdatePreferences()
        }
    }

    private fun subscribeData() {
        accountViewModel.profile.observe(viewLifecycleOwner) {
            // A null profile leaves the checkboxes in their current state.
            it?.let {
                (view?.findViewById(R.id.cbEmailPreference) as MaterialCheckBox).isChecked =
                    it.enableEmail
                (view?.findViewById(R.id.cbSmsPreference) as MaterialCheckBox).isChecked =
                    it.enableSMS
            }
        }

        // Every emission opens the dialog, whatever its value; closeSelf is handed to the dialog
        // so that it can pop this screen through the activity's back handling.
        preferencesViewModel.isPreferencesUpdated.observe(viewLifecycleOwner) {
            SuccessDialog(
                requireContext(),
                Success(
                    getString(R.string.success_title),
                    getString(R.string.preferences_updated_success_subtitle)
                ),
                ::closeSelf
            ).show()
        }
    }

    private fun onUpdatePreferences() {
        // Sends the checkboxes' current states rather than the loaded profile, so the user's
        // unsaved toggles are what get stored.
        preferencesViewModel.updateCommunicationPreferences(
            CommunicationPreference(
                receiveEmailNotifications = (view?.findViewById(R.id.cbEmailPreference) as MaterialCheckBox).isChecked,
                receiveSMSNotifications = (view?.findViewById(R.id.cbSmsPreference) as MaterialCheckBox).isChecked
            )
        )
    }

    private fun closeSelf() {
        activity?.onBackPressed()
    }
}
