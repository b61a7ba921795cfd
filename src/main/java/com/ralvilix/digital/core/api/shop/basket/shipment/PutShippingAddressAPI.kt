/*
 * Sets the shipping address of one basket shipment by sending a POST that carries PUT in its query
 * parameters. The subclass supplies the contact details through getContactDetails. isStoreCollect,
 * false unless overridden, chooses how they are serialized into the body.
 */
package com.ralvilix.digital.core.api.shop.basket.shipment

import android.content.Context

import com.ralvilix.digital.core.api.shop.basket.BasketAPI
import com.ralvilix.digital.core.model.customer.ContactDetails

abstract class PutShippingAddressAPI(
    context: Context,
    private var basket_id: String,
    private var shipmentID: String
) : BasketAPI(context) {

    override fun getBasketID(): String {
        return "/" + this.basket_id
    }

    override fun getAPISubType(): String {
        return "/shipments/$shipmentID/shipping_address"
    }

    override fun getRequestBodyString(): String {
        // Store collection sends store details built from the contacts; otherwise the contacts
        // themselves are sent.
        return if (isStoreCollect()) {
            getStoreDetailsObject(getContactDetails()).toString()
        } else {
            getContactDetailsObject(getContactDetails()).toString()
        }

    }

    abstract fun getContactDetails(): ContactDetails

    /**
     * The query asks for the address to be used for billing too and names PUT as the method, while
     * getRequestMethod reports POST.
     */
    override fun getExtraParams(): String {
        return "&use_as_billing=true&method=PUT"
    }

    override fun getRequestMethod(): String {
        return "POST"
    }


    open fun isStoreCollect(): Boolean {
        return false
    }
}
