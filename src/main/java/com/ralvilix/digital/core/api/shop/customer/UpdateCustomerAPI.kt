/*
 * Updates a customer's profile with a PATCH to its own endpoint, using the cached token. It sends
 * the names, title, phone, tax number, device id and, when present, the loyalty card. A
 * CustomerDetailsResponse result calls onSuccess; anything else calls onError() and then onError
 * with the item's text.
 */
package com.ralvilix.digital.core.api.shop.customer

import android.content.Context

import com.ralvilix.digital.core.model.customer.ContactDetails
import com.ralvilix.digital.core.util.DataCaching

import org.json.JSONObject

abstract class UpdateCustomerAPI(_c: Context, val customer: ContactDetails): GetCustomerAPI(_c, customer.id!!) {

    override fun getRequestMethod(): String {
        return "PATCH"
    }
    override fun getToken(): String? {
        return DataCaching(context).getToken()
    }

    override fun getRequestBodyString(): String{
        val json = JSONObject()
        json.put("first_name", customer.firstName)
        json.put("title", customer.title)
        json.put("phone_home", customer.mobileNumber)
        json.put("last_name", customer.lastName)
        json.put("c_trn", customer.taxRegistrationNumber)
        json.put("c_mobileAppDeviceID", customer.deviceId)
        // The loyalty card key is omitted, not sent empty, when no card is set.
        if(customer.loyaltyCard!=null)
            json.put("c_loyaltyCard", customer.loyaltyCard)
        return json.toString()
    }

    override fun onResult(item: Any?) {

        if(item is CustomerDetailsResponse)
            onSuccess()
        else {
            onError()
            onError(item.toString())
        }
    }

    abstract fun onSuccess()

    abstract fun onError()
}
