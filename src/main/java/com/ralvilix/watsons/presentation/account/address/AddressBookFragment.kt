/*
 * Displays the user's saved addresses and routes their actions: editing and adding open the
 * address form through navigation, and make-default goes through AccountViewModel. The view model
 * comes from sharedViewModel, so it is scoped to the host activity and its addressList is shared
 * with other fragments using it. onViewCreated subscribes to addressList and then requests a
 * fetch. Each emitted list switches between the list with its add button and the empty-state error
 * view.
 */
package com.ralvilix.watsons.presentation.account.address

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressClickType
import com.ralvilix.core.utils.SingleClick
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.utilities.openAddressForm

import kotlinx.android.synthetic.main.fragment_address_book.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddressBookFragment : FragmentWithAppBar(R.layout.fragment_address_book) {

    private val accountViewModel: AccountViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = resources.getString(R.string.address_book)
        setAppBarTitle(title)
        enableBackButton(true)
        initViews()
        subscribeData()
        // Requested on every view creation, so coming back to this screen reloads the list.
        accountViewModel.fetchAddressList()
    }

    private fun initViews() {
        // The list reports each tap as an Address whose clickType says which action was chosen;
        // onAddressSelected dispatches on it.
        addressListView.build(::onAddressSelected)
        addNewAddress.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                onEditAddress(null)
            }
        })
        errorView.bindData(::openAddressForm)
    }

    private fun subscribeData() {
        accountViewModel.addressList.observe(viewLifecycleOwner, {
            if (it.isNotEmpty()) {
                addressListView.submitList(it)
                addNewAddress.show()
                addressListView.show()
                errorView.gone()
            } else {
                addNewAddress.gone()
                addressListView.gone()
                errorView.show()
            }
        })
    }

    private fun openAddressForm() {
        onEditAddress(null)
    }

    private fun onAddressSelected(address: Address) {
        when (address.clickType) {
            AddressClickType.Edit -> onEditAddress(address)
            AddressClickType.MakeDefault -> makeAddressDefault(address)
            else -> Unit
        }
    }

    /**
     * New and existing addresses both go through here; null is passed for a new one.
     */
    private fun onEditAddress(address: Address?) {
        findNavController().openAddressForm(address)
    }

    private fun makeAddressDefault(address: Address) {
        accountViewModel.makeAddressDefault(address)
    }
}
