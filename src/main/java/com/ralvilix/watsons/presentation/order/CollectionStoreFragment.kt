/*
 * Lets the user pick a click-and-collect store, fill in contact details and switch the current
 * order to collection from that store. The store comes from the constructor or from a map pick in
 * onStoreSelected, and bindSelectedStoreDetails switches between a store summary panel and the
 * map. The order is read from the activity-shared order view model, while the save goes through a
 * fragment-scoped one whose result closes the screen. Saving assumes the shared order has already
 * been delivered, because order is lateinit.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.digital.core.util.extension.safeGet
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.StoreLocatorFragment
import com.ralvilix.watsons.presentation.account.contact.components.ContactDetailsFormView
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CollectionStoreFragment constructor(private var store: Store?) :
    StoreLocatorFragment(R.layout.fragment_collection_store) {

    //region Variables
    private lateinit var order: Order
    // endregion Variables

    //region View Models
    private val sharedOrderViewModel by sharedViewModel<OrderViewModel>()
    /**
     * Scoped to this fragment, so its order stream only emits for updates requested from this
     * screen.
     */
    private val orderViewModel by viewModel<OrderViewModel>()
    private val accountViewModel by sharedViewModel<AccountViewModel>()
    // endregion View Models

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeViews()
        subscribeData()
    }

    override fun fetchStores(){
        // Fills the locator map with click-and-collect stores only.
        storesViewModel.getCNCStores()
    }
    //region View Initializers
    private fun initializeViews() {
        bindSelectedStoreDetails(store)
        view?.findViewById<MaterialButton>(R.id.bSaveStore)!!.setOnClickListener {
            validateStoreCollectionDetails()
        }

    }

    private fun validateStoreCollectionDetails() {
        // A null result from validateFields ends the save before anything is changed or sent.
        val contactDetails = view?.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)!!
            .validateFields() ?: return

        // With no store chosen the fulfillment type stays as it was, yet the update below is still
        // sent.
        store?.let { selectedStore ->
            selectedStore.address.contactDetails = contactDetails
            // Switch the order to click & collect, keeping the current shipment data
            val fulfillmentType = FulfillmentType.CNC
            fulfillmentType.details = selectedStore
            // Shipment id and shipping method are copied over before the old type is replaced, so
            // only the fulfillment details change.
            fulfillmentType.shipmentId = order.selectedFulfillmentType.shipmentId
            fulfillmentType.shippingMethod = order.selectedFulfillmentType.shippingMethod
            order.selectedFulfillmentType = fulfillmentType
        }
        orderViewModel.updateOrderShipment(order, store?.name.safeGet())
        appAnalyticsLogger.setShippingMethod(order.selectedFulfillmentType)
    }
    //endregion View Initializers

    //region Helpers
    private fun bindSelectedStoreDetails(store: Store?) {
        // No store yet: hide the summary and show the map so one can be picked.
        if (store == null) {
            view?.findViewById<View>(R.id.storeSelectedLayout)!!.gone()
            view?.findViewById<View>(R.id.mapLayout)!!.show()
        } else {
            view?.findViewById<TextView>(R.id.cityName)!!.text = store.name
            view?.findViewById<TextView>(R.id.tvStoreAddress)!!.text = store.address.twoLiner
            // Reopens the map without clearing store, so a save before a new pick still uses the
            // old store.
            view?.findViewById<MaterialButton>(R.id.bSelectStore)!!.setOnClickListener {
                view?.findViewById<View>(R.id.storeSelectedLayout)!!.gone()
                view?.findViewById<View>(R.id.mapLayout)!!.show()
            }
            view?.findViewById<View>(R.id.mapLayout)!!.gone()
            view?.findViewById<View>(R.id.storeSelectedLayout)!!.show()
        }
    }
    // endregion Helpers

    // region Data Subscriber
    private fun subscribeData() {
        sharedOrderViewModel.order.observe(viewLifecycleOwner) {
            order = it
        }

        orderViewModel.order.observe(viewLifecycleOwner) {
            // The payment type is cleared once the shipment has changed, then the screen is left.
            sharedOrderViewModel.setPayType(null)

            activity?.onBackPressed()
        }

        accountViewModel.profile.observe(viewLifecycleOwner) {
            if(it != null) {
                view?.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)!!.bindData(it.contactDetails)
            }
        }

        // Requested after the observer is attached, so the returned profile fills in the contact
        // form.
        accountViewModel.fetchProfile()
    }


    // endregion Data Subscriber



    override fun onStoreSelected(store: Store) {
        // Replaces the constructor store, so the next save uses the store picked on the map.
        this.store = store
        bindSelectedStoreDetails(store)
    }
}
