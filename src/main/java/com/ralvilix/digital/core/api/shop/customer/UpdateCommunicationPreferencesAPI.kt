/*
 * Sends a PATCH to the customer's own endpoint with the email language and the SMS, newsletter and
 * post opt-ins, using the cached token. A CustomerDetailsResponse result counts as success, and
 * anything else triggers both error callbacks.
 */
package com.ralvilix.digital.core.api.shop.customer

import android.content.Context

import com.ralvilix.digital.core.model.customer.ContactDetails
import com.ralvilix.digital.core.util.DataCaching

import org.json.JSONObject

/**
 * customer.id must be set, because it is force-unwrapped to build the path.
 */
abstract class UpdateCommunicationPreferencesAPI (_c: Context, val customer: ContactDetails): GetCustomerAPI(_c, customer.id!!) {

    override fun getRequestMethod(): String {
        return "PATCH"
    }
    override fun getToken(): String? {
        return DataCaching(context).getToken()
    }

    override fun getRequestBodyString(): String{
        val json = JSONObject()
        json.put("c_emailCommunicationLanguage", customer.emailLanguage)
        json.put("c_sms", customer.hasSMSCommunication)
        json.put("c_newsletter", customer.hasNewsletterCommunication)
        json.put("c_post", customer.hasPostCommunication)
        return json.toString()
    }

    override fun onResult(item: Any?) {

        if(item is CustomerDetailsResponse)
            onSuccess()
        else {
            // The argument-free onError runs before the base onError receives the item's text.
            onError()
            onError(item.toString())
        }
    }

    abstract fun onSuccess()

    abstract fun onError()
}
