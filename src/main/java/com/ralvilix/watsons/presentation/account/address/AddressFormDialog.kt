/*
 * Shows a form dialog that adds a new address or edits or deletes the address passed in the
 * navigation arguments. On start it hides the delete button, registers observers, requests the
 * city list and, when editing, fills the form, loads that city's areas and shows the delete
 * button. City and area choices go through a list dialog whose chosen index comes back as a
 * fragment result. Save and delete go to a fragment-scoped AccountViewModel, and each emission of
 * its address list closes the dialog and copies the list into the shared AccountViewModel.
 */
package com.ralvilix.watsons.presentation.account.address

import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.utils.SingleClick
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.account.contact.components.AddressDetailsFormView
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.common.components.CustomDialogFragment
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.watsons.utilities.openConfirmationDialog
import com.ralvilix.watsons.utilities.openListDialog
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AddressFormDialog : CustomDialogFragment() {

    override val drawableResource = R.drawable.ic_close

    override val layoutResId: Int =
        R.layout.dialog_address_form


    override val isExpanded: Boolean = false

    /**
     * A null address argument means a new address, so the title reads add; any passed address
     * gives the edit title.
     */
    override val title: String
        get() = if(args.address == null)
            resources.getString(R.string.add_address)
        else
            resources.getString(R.string.edit_address)

    override fun initView() {

        // Hidden first and shown again only when an address is passed, so a new address never
        // offers delete.
        contentView.findViewById<MaterialButton>(R.id.bDeleteAddress).gone()
        subscribeData()
        args.address?.let { address ->
            onCitySelected(address.area.city)
            contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).bindData(address)
            contentView.findViewById<MaterialButton>(R.id.bDeleteAddress).show()
            contentView.findViewById<MaterialButton>(R.id.bDeleteAddress).setOnClickListener {
                // An address without an id leaves the delete click doing nothing.
                address.id?.let { it1 -> deleteAddress(it1) }
            }
        }
        contentView.findViewById<MaterialButton>(R.id.bSaveAddress).setOnClickListener(object :SingleClick(){
            override fun singleClick(v: View) {
                validateFields()
            }
        })

    }

    private fun onCitySelected(city: City) {
        // The result arrives in areaViewModel.areas, whose observer in subscribeData rebinds the
        // area picker.
        areaViewModel.getAreas(city.code, resources.getString(R.string.locale))
        contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).setCity(city)
    }

    private fun onAreaSelected(area: Area) {
        contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).setArea(area)
    }

    private fun openCityList() {
        // Nothing opens while the cities have not loaded yet. City and area pickers share the
        // "list-request" key; registering again replaces the previous listener for that key, so
        // only the last opened list receives the result.
        cityViewModel.cities.value?.let { cities ->
            findNavController().openListDialog(ListDialogModel(resources.getString(R.string.select_city), cities.map { city -> city.name.toString() }))
            parentFragmentManager.setFragmentResultListener(
                "list-request", this
            ) { _, bundle ->
                val selectedIndex = bundle.getInt("list-result")
                // The index maps into the captured list, so index 2 picks the third city; a bundle
                // without "list-result" gives 0, the first city.
                val selectedCity = cities[selectedIndex]
                onCitySelected(selectedCity)
            }
        }

    }
    private fun openAreaList() {
        areaViewModel.areas.value?.let { areas ->
            findNavController().openListDialog(ListDialogModel(resources.getString(R.string.select_area), areas.map { area -> area.name.toString() }))
            parentFragmentManager.setFragmentResultListener(
                "list-request", this
            ) { _, bundle ->
                val selectedIndex = bundle.getInt("list-result")
                val selectedArea = areas[selectedIndex]
                onAreaSelected(selectedArea)
            }
        }

    }
    private fun subscribeData() {

        // Picker click handlers are bound only once a list value has been emitted.
        cityViewModel.cities.observe(viewLifecycleOwner){
            contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).bindCities { openCityList() }
        }
        areaViewModel.areas.observe(viewLifecycleOwner){
            contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).bindAreas { openAreaList() }
        }

        cityViewModel.getAllCities(
            resources.getString(R.string.country),
            resources.getString(R.string.locale)
        )

        // Fires on every profile emission; for a new address it prefills the contact fields from
        // the profile, with empty area and city codes, a Home type and the default flag set.
        accountViewModel.profile.observe(viewLifecycleOwner) { profile ->
            if (args.address == null && profile != null) {
                contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).bindData(Address(
                    id = null,
                    contactDetails = ContactDetails(
                        firstName = profile.contactDetails.firstName,
                        lastName = profile.contactDetails.lastName,
                        email = profile.contactDetails.email,
                        phone = profile.contactDetails.phone
                    ),
                    countryCode = resources.getString(R.string.country),
                    area = Area(
                        code = "",
                        name = null,
                        city = City("", null)
                    ),
                    addressLine1 = "",
                    note = "",
                    addressType = AddressType.Home,
                    addressLine2 = "",
                    isDefault = true
                ))
            }
        }
        // Emitted after add, edit or delete, so any of them closes the dialog and updates the
        // shared account state.
        addressViewModel.addressList.observe(viewLifecycleOwner){
            findNavController().navigateUp()
            accountViewModel.setAddress(it)
        }

    }

    /**
     * Activity-shared instance holding the city list.
     */
    private val cityViewModel by lazy {
        getSharedViewModel<StoresViewModel>()
    }
    private val areaViewModel by lazy {
        // Separate fragment-scoped instance of the same view model type, so areas live apart from
        // the shared city data.
        getViewModel<StoresViewModel>()
    }
    private val addressViewModel by lazy {
        // Fragment-scoped instance running add, edit and delete and emitting the resulting address
        // list.
        getViewModel<AccountViewModel>()
    }
    private val args by navArgs<AddressFormDialogArgs>()
    private val accountViewModel by lazy {
        getSharedViewModel<AccountViewModel>()
    }

    private fun validateFields() {
        // The form checks its fields using the existing id, null for a new address; a null result,
        // or a missing view, stops here and sends nothing.
        val address = view?.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
            ?.validateFields(args.address?.id) ?: return
        // A null id means a new address, so it is added; otherwise the existing one is edited.
        if(address.id == null)
            addressViewModel.addAddress(address)
        else
            addressViewModel.editAddress(address)
    }

    private fun deleteAddress(addressId: String) {
        findNavController().openConfirmationDialog(
            Error(
                null,
                -1,
                resources.getString(R.string.confirm_delete_address),
                resources.getString(R.string.confirm_delete_subtitle)
            )
        )
        // getBoolean returns false when the key is absent, so only an explicit true confirmation
        // deletes the address.
        parentFragmentManager.setFragmentResultListener(
            "confirmation-request", this
        ) { _, bundle ->
            if (bundle.getBoolean("confirmation-result")) {
                addressViewModel.deleteAddress(addressId)
            }
        }
    }

}
