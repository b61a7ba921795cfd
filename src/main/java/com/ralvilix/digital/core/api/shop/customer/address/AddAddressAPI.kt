/*
 * Creates a saved address for a customer with a POST to the inherited "/addresses" path and hands
 * the created record back as a CustomerAddress. A subclass supplies the address through
 * getNewAddress, which the request body is built from, and receives the result through onSuccess.
 * The reply is parsed as an Address. A fault or an Error goes to onError, and anything else
 * reaches onResult, which wraps the Address.
 */
package com.ralvilix.digital.core.api.shop.customer.address

import android.content.Context

import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.customer.CustomerAddress

import org.json.JSONObject

abstract class AddAddressAPI(c: Context, customerId: String) : GetAddressesAPI(c, customerId) {


    abstract fun getNewAddress(): CustomerAddress
    abstract fun onSuccess(customerAddress: CustomerAddress)

    override fun getRequestBodyString(): String {
        val json = JSONObject()
        getNewAddress().apply {
            // For an addressLine1 of "12 Main St." the derived address_id below is "12mainst"; a
            // null line gives an empty id.
            json.put("address1", addressLine1)
            // Address id is derived from the first address line: alphanumerics only, lower case
            json.put(
                "address_id",
                (addressLine1 ?: "")
                    .replace(Regex("[^A-Za-z0-9]"), "")
                    .toLowerCase()
                    .trim()
            )
            json.put("city", city)
            json.put("country_code", countryCode)
            // Every address sent by this request is marked as preferred.
            json.put("preferred", true)
            json.put("c_area", area)
            json.put("c_macaniNo", macaniNumber)
            json.put("c_note", note)
        }


        return json.toString()
    }


    /**
     * The Address check comes first, then the Error check; any other reply, including null, is
     * reported with its text appended.
     */
    override fun onWebServiceLoadedListener(anObject: Any?) {
        (anObject as? Address)?.let {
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

    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun onResult(item: Any?) {
        if (item is Address) {
            onSuccess(CustomerAddress(item))
        }
    }

    override fun getReturnDataType(): Class<Any> {
        // The unchecked cast lets the Address class be returned where the loader expects
        // Class<Any>, so the reply is parsed into an Address.
        return Address::class.java as Class<Any>
    }

    override fun getAddresses(list: ArrayList<CustomerAddress>) {
        TODO("not implemented")
    }

    override fun noAddressesSaved() {
        TODO("not implemented")
    }
}
