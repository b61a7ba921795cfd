/*
 * Edits one saved address with a PATCH to "/addresses/<addressId>". The body has the same fields
 * as in AddAddressAPI, and reply parsing and the getNewAddress and onSuccess callbacks are
 * inherited.
 */
package com.ralvilix.digital.core.api.shop.customer.address

import android.content.Context

import org.json.JSONObject

abstract class UpdateAddressAPI(c: Context, private val addressId: String, customerId: String) :
    AddAddressAPI(c, customerId) {

    override fun getSubApiDetail(): String {
        return "/addresses/$addressId"
    }

    override fun getRequestBodyString(): String {
        val json = JSONObject()
        getNewAddress().apply {
            json.put("address1", addressLine1)
            // Sends the given id instead of one derived from addressLine1, so changing the first
            // line keeps the same address_id.
            json.put("address_id", addressId)
            json.put("city", city)
            json.put("country_code", countryCode)
            json.put("preferred", true)
            json.put("c_area", area)
            json.put("c_macaniNo", macaniNumber)
            json.put("c_note", note)
        }


        return json.toString()
    }

    override fun getRequestMethod(): String {
        return "PATCH"
    }
}
