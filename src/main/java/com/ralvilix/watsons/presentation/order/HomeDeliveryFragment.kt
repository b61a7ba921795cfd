/*
 * Lets the user pick a saved address or enter a new one, then applies it as the order's
 * home-delivery fulfillment. On view creation it sets up the saved-address list and the form,
 * loads cities and saved addresses, and keeps a local copy of the shared order. Picking a saved
 * address, or submitting the form, builds an HD fulfillment type from the address and the order's
 * current shipment id and shipping method. It sends that through a fragment-scoped order view
 * model, whose order emission clears the pay type and closes the screen. The city and area pickers
 * open a list dialog whose result index is mapped back into the loaded list.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressClickType
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.watsons.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.watsons.utilities.openAddressForm
import com.ralvilix.watsons.utilities.openConfirmationDialog
import com.ralvilix.watsons.utilities.openListDialog
import kotlinx.android.synthetic.main.fragment_home_delivery.*
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeDeliveryFragment(private var address: Address? = null) :
    BaseFragment(R.layout.fragment_home_delivery) {

    /**
     * Only the shared order observer sets this. setShippingAddress reads it, so the shared order
     * must have emitted before an address is applied, or the lateinit access throws.
     */
    private lateinit var order: Order

    private val accountViewModel: AccountViewModel by lazy {
        getSharedViewModel()
    }

    /**
     * The shared instance holds the checkout order across screens.
     */
    private val sharedOrderViewModel: OrderViewModel by lazy {
        getSharedViewModel()
    }

    /**
     * The fragment-scoped instance only performs the shipment update, so its order emission means
     * this screen's update is done.
     */
    private val orderViewModel: OrderViewModel by lazy {
        getViewModel()
    }

    private val cityViewModel: StoresViewModel by lazy {
        getSharedViewModel()
    }

    /**
     * Areas for the chosen city load into this fragment-scoped instance, apart from the shared
     * city list.
     */
    private val areaViewModel: StoresViewModel by lazy {
        getViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeData()
        // Fills addressList, which the observer registered in subscribeData renders.
        accountViewModel.fetchAddressList()
    }

    private fun initViews() {
        addressListView.build(::onAddressSelected)
        address?.let {
            addressDetailsFormView.bindData(it)
        }
        bSaveAddress.setOnClickListener { validateAddress() }
        addNewAddress.setOnClickListener {
            findNavController().openAddressForm(null)
        }
    }

    private fun subscribeData() {
        cityViewModel.cities.observe(viewLifecycleOwner) {
            // The emitted list is ignored here; openCityList reads cities.value when the picker is
            // tapped.
            addressDetailsFormView.bindCities(::openCityList)
        }

        areaViewModel.areas.observe(viewLifecycleOwner) {
            addressDetailsFormView.bindAreas(::openAreaList)
        }

        cityViewModel.getAllCities(
            resources.getString(R.string.country),
            resources.getString(R.string.locale),
        )

        // An empty list shows only the add-new layout. A non-empty list shows the list and the add
        // button.
        accountViewModel.addressList.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                addressListView.submitList(it)
                addNewAddressLayout.gone()
                addressListView.show()
                addNewAddress.show()
            } else {
                addNewAddressLayout.show()
                addressListView.gone()
                addNewAddress.gone()
            }
        }

        sharedOrderViewModel.order.observe(viewLifecycleOwner) {
            order = it
        }

        // The shipment update finished: reset the payment type and leave this screen
        orderViewModel.order.observe(viewLifecycleOwner) {
            sharedOrderViewModel.setPayType(null)
            activity?.onBackPressed()
        }
    }

    private fun onAddressSelected(address: Address) {
        // The click type tells which control on the row was used. Any other type applies the
        // address as the shipping address immediately, without the form.
        when (address.clickType) {
            AddressClickType.MakeDefault -> makeAddressDefault(address)
            AddressClickType.Edit -> findNavController().openAddressForm(address)
            else -> {
                this.address = address
                setShippingAddress()
            }
        }
    }

    fun onCitySelected(city: City) {
        areaViewModel.getAreas(
            city.code,
            resources.getString(R.string.locale),
        )

        addressDetailsFormView.setCity(city)
    }

    fun onAreaSelected(area: Area) {
        addressDetailsFormView.setArea(area)
    }

    fun openCityList() {
        val cities = cityViewModel.cities.value
        cities?.let {
            val cityNames = it.map { c -> c.name.toString() }
            findNavController().openListDialog(
                ListDialogModel(resources.getString(R.string.select_city), cityNames),
            )
            // The listener is set on the parent fragment under the same key the area picker uses,
            // so opening one picker replaces the other's listener. The result is an index into the
            // list captured here: for example, 2 selects the third city shown.
            parentFragment?.setFragmentResultListener(
                "list-request",
            ) { _, bundle ->
                val listResult = bundle.getInt("list-result")
                val selectedCity = it[listResult]
                onCitySelected(city = selectedCity)
            }
        }
    }

    fun openAreaList() {
        val areas = areaViewModel.areas.value
        areas?.let {
            val areaNames = it.map { a -> a.name.toString() }
            findNavController().openListDialog(
                ListDialogModel(resources.getString(R.string.select_area), areaNames),
            )
            parentFragment?.setFragmentResultListener(
                "list-request",
            ) { _, bundle ->
                val listResult = bundle.getInt("list-result")
                val selectedArea = it[listResult]
                onAreaSelected(area = selectedArea)
            }
        }
    }

    private fun makeAddressDefault(address: Address) {
        accountViewModel.makeAddressDefault(address)
    }

    private fun validateAddress() {
        // An address with an id is used as is. Otherwise the form is validated, and a null result
        // stops here and keeps the previous value.
        if (address?.id == null) {
            address = addressDetailsFormView.validateFields(null) ?: return
        }
        // The address-book path only calls addAddress and does not update the order's shipment.
        if (cbSaveToAddressBook.isChecked) savedToAddressBook() else setShippingAddress()
    }

    private fun setShippingAddress() {
        address?.let {
            // Details come from the chosen address. The shipment id and method are copied from the
            // order's current selection before it is replaced.
            val type =
                FulfillmentType.HD.apply {
                    details = it
                    shipmentId = order.selectedFulfillmentType.shipmentId
                    shippingMethod = order.selectedFulfillmentType.shippingMethod
                }
            order.selectedFulfillmentType = type
            appAnalyticsLogger.setShippingMethod(shippingMethod = type)
            // The result comes back through orderViewModel.order, observed in subscribeData.
            orderViewModel.updateOrderShipment(order = order)
        }
    }

    private fun savedToAddressBook() {
        address?.let { accountViewModel.addAddress(it) }
    }

    override fun showError(error: UiError?) {
        // The base handler runs only in the else branch, for errors that are not a
        // product-validation failure.
        if(error?.errorCode == "PRODUCT_VALIDATION_FAILED"){
            findNavController().openConfirmationDialog(
                Error("", subTitle = resources.getString(R.string.offline_product_removal_warning_1),
                    actionTitle = resources.getString(R.string.ok)))
            // Once the user confirms the dialog, the static flag on CheckoutFragment is set and
            // the screen closes.
            setFragmentResultListener("confirmation-request"){ _, _ ->
                CheckoutFragment.offlineProductFound = true
                activity?.onBackPressed()
            }
        }
        else super.showError(error)
    }

    /**
     * Always reports true, so errors are routed through the showError override above.
     */
    override val willHandleError get() = true
}
