/*
 * Removes one saved address with a DELETE to "/addresses/<addressId>" and an empty body. It reuses
 * the customer handling of AddAddressAPI but sends no address fields.
 */
package com.ralvilix.digital.core.api.shop.customer.address

import android.content.Context

import com.ralvilix.digital.core.model.customer.CustomerAddress

abstract class DeleteAddressAPI(c: Context, private val addressId: String, customerId: String) :
    AddAddressAPI(c, customerId) {



    override fun getSubApiDetail(): String {
        return "/addresses/$addressId"
    }

    override fun getNewAddress(): CustomerAddress {
        TODO("not implemented")
    }

    override fun onSuccess(customerAddress: CustomerAddress) {
        TODO("not implemented")
    }

    override fun getRequestBodyString(): String {
        return ""
    }

    override fun getRequestMethod(): String {
        return "DELETE"
    }

    override fun getReturnDataType(): Class<Any> {
        return Any::class.java
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {

        // Every reply, including an Error or a null, goes straight to onResult, without the fault
        // checks the parent classes make.
        onResult(anObject)
    }

}
