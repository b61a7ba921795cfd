/*
 * Lets a user view and edit their salutation, contact details, gender and date of birth. The form
 * is filled from the shared account view model's profile. Pressing save validates the fields,
 * builds a new Profile and sends it through the fragment-scoped view model. When that scoped model
 * emits a profile, a success dialog opens and the shared model takes the new profile. Salutation
 * and date of birth are picked on other screens and come back through fragment result listeners,
 * which are registered each time a picker opens.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.account.model.Gender
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.digital.core.util.hasInput
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.common.components.SuccessDialog
import com.ralvilix.watsons.presentation.common.model.Success
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.utilities.openListDialog
import kotlinx.android.synthetic.main.fragment_profile_details.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

class ProfileDetailsFragment : FragmentWithAppBar(R.layout.fragment_profile_details) {


    /**
     * Activity-scoped, so the loaded profile is shared with other screens; its value gates saving
     * and supplies the fields this form does not edit.
     */
    private val accountViewModel: AccountViewModel by sharedViewModel()

    // Fragment-scoped instance that sends the update; the shared one holds the displayed profile
    private val localAccountViewModel: AccountViewModel by viewModel()

    private val configViewModel: ConfigViewModel by viewModel()
    /**
     * Full date string from the loaded profile or the picker; this is what save sends and what
     * seeds the picker, while the day, month and year fields only display parts of it.
     */
    private var dobSelected: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.personal_details))

        initViews()
        subscribeData()
    }

    private fun initViews() {
        contactDetailsFormView.disabledPhoneNumber()
        // A tap before the shared profile has loaded does nothing.
        bSaveChanges.setOnClickListener {
            accountViewModel.profile.value?.let {
                validateFields()
            }
        }

        tieDay.setOnClickListener {
            openDOBSelector()
        }

        tieMonth.setOnClickListener {
            openDOBSelector()
        }

        tieYear.setOnClickListener {
            openDOBSelector()
        }


    }

    private fun subscribeData() {

        // A null gender leaves both radio buttons untouched; any value other than Male checks
        // Female.
        accountViewModel.profile.observe(viewLifecycleOwner, { profile ->
            profile?.let {
                tieSalutation.setText(it.salutation)
                contactDetailsFormView.bindData(it.contactDetails)
                it.gender?.let { gender ->
                    when (gender) {
                        Gender.Male -> rbMale.isChecked = true
                        else -> rbFemale.isChecked = true

                    }

                }

                it.dob?.let { dob ->
                    setDateInputs(dob)
                }


            }
        })


        // Each non-null profile here is treated as a saved update: the user is told, and the
        // shared model is refreshed so other screens see the new data.
        localAccountViewModel.profile.observe(viewLifecycleOwner, { profile ->
            profile?.let {

                SuccessDialog(
                    requireContext(),
                    success = Success(
                        getString(R.string.success_title),
                        getString(R.string.profile_updated_success_subtitle)
                    ),
                    ::closeSelf
                ).show()

                accountViewModel.setProfile(it)
            }
        })


        // Until configuration emits, no salutation click listener is set here; each emission
        // replaces it with one using the latest list.
        configViewModel.configuration.observe(viewLifecycleOwner, { configuration ->
            tieSalutation.setOnClickListener {

                openTitleList(configuration.salutations)
            }
        })

    }

    private fun setDateInputs(date: String) {
        dobSelected = date
        tieDay.setText(DateUtils.getDay(date))
        tieMonth.setText(DateUtils.getMonth(date))
        tieYear.setText(DateUtils.getYear(date))
    }




    fun closeSelf() {
        // Passed to the success dialog, so dismissing it leaves this screen.
        activity?.onBackPressed()

    }


    /**
     * Stops at the first failed check and sends nothing: an empty salutation, or a contact form
     * that returns null.
     */
    private fun validateFields() {
        if (!tieSalutation.hasInput(tilSalutation)) {
            return
        }
        val salutationData = tieSalutation.text.toString()


        val contactDetailsData = contactDetailsFormView.validateFields() ?: return

        // Neither button checked sends a null gender rather than a default.
        val gender = when {
            rbMale.isChecked -> Gender.Male
            rbFemale.isChecked -> Gender.Female
            else -> null

        }

        localAccountViewModel.updateProfileDetails(
            Profile(
                salutation = salutationData,
                contactDetails = contactDetailsData,
                gender = gender,
                dob = dobSelected,
                // The preference flags and loyalty link are not edited here: kept as loaded.
                isLoyaltyLinked = accountViewModel.profile.value?.isLoyaltyLinked ?: false,
                password = null,
                enableSMS = accountViewModel.profile.value?.enableSMS ?: false,
                enableEmail = accountViewModel.profile.value?.enableEmail ?: true
            )
        )


    }


    fun openTitleList(salutations: List<String>) {

        findNavController().openListDialog(ListDialogModel(resources.getString(R.string.salutation), salutations))

        // The result is an index into the same salutations list shown in the dialog, so both must
        // stay in the same order.
        parentFragmentManager.setFragmentResultListener("list-request", this) { _, bundle ->
            val selectedId = bundle.getInt("list-result")
            tieSalutation.setText(salutations[selectedId])

        }
    }


    private fun openDOBSelector() {
        // With no stored date, the picker opens at the current time formatted by
        // DateUtils.getServerTime.
        val dateTime = dobSelected ?: DateUtils.getServerTime(Calendar.getInstance().time)
        ProfileDetailsFragmentDirections.actionProfileDetailsFragmentToDatePicker(dateTime).apply {
            findNavController().navigate(this)
        }
        // Registering again under the same key replaces the previous listener, so only the latest
        // picker's result is applied; a missing result leaves the fields as they were.
        parentFragmentManager.setFragmentResultListener("requestDate", this) { _, bundle ->
            bundle.getString("dateResult")?.let {
                setDateInputs(it)

            }


        }

    }


}
