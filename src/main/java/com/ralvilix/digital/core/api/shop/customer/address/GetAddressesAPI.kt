/*
 * Fetches all saved addresses of a customer with a GET to "/addresses" and parses the reply as
 * CustomerAddresses. A fault or an Error goes to onError. Otherwise each Address is wrapped in a
 * CustomerAddress and the list goes to getAddresses. When data is null, noAddressesSaved is called
 * instead. Subclasses supply these two callbacks, and AddAddressAPI overrides the method, body and
 * reply type.
 */
package com.ralvilix.digital.core.api.shop.customer.address

import android.content.Context

import com.ralvilix.digital.core.api.shop.customer.GetCustomerAPI
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.customer.CustomerAddress

abstract class GetAddressesAPI(c: Context, customerId: String) : GetCustomerAPI(c, customerId) {

    abstract fun getAddresses(list: ArrayList<CustomerAddress>)
    abstract fun noAddressesSaved()

    override fun getRequestMethod(): String {
        return "GET"
    }

    override fun getSubApiDetail(): String {
        return "/addresses"
    }

    /**
     * An Error reply is checked only after CustomerAddresses; an unknown reply or a null is
     * reported with its text.
     */
    override fun onWebServiceLoadedListener(anObject: Any?) {
        (anObject as? CustomerAddresses)?.let {
            if (it.fault != null) {
                onError(it.fault)
            } else {
                onResult(it)
            }
            return
        }

        (anObject as? Error)?.let {
            onError(it.message)
            return
        }


        onError("Response not found! $anObject")
    }

    override fun onResult(item: Any?) {
        if (item is CustomerAddresses) {
            val list = ArrayList<CustomerAddress>()

            // Only a null data array leads to noAddressesSaved. An empty array still calls
            // getAddresses, with an empty list.
            item.data?.let {
                for (address in it) {
                    list.add(CustomerAddress(address))
                }
                getAddresses(list)
                return
            }

            noAddressesSaved()
        }
    }

    override fun getReturnDataType(): Class<Any> {
        // The cast tells the loader to parse the reply into CustomerAddresses.
        return CustomerAddresses::class.java as Class<Any>
    }
}
