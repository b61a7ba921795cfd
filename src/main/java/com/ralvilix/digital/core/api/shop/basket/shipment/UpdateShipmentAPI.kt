/*
 * Sets the shipping method of one basket shipment with a PATCH to that shipment's path under the
 * basket. The body is built by getShippingMethodObject from the subclass's getShippingMethodID,
 * optional contact details (null unless overridden) and a store-collect flag (false unless
 * overridden). GetShippingMethodsAPI reuses this constructor and replaces the path and request
 * method.
 */
package com.ralvilix.digital.core.api.shop.basket.shipment

import android.content.Context

import com.ralvilix.digital.core.api.shop.basket.BasketAPI
import com.ralvilix.digital.core.model.customer.ContactDetails

/**
 * Updates a shipment for a basket with shipping method Id
 */
abstract class UpdateShipmentAPI(
    context: Context,
    private var basket_id: String,
    private var shipmentID: String
) : BasketAPI(context) {

    override fun getBasketID(): String {
        return "/" + this.basket_id
    }

    override fun getAPISubType(): String {
        return "/shipments/$shipmentID"
    }

    override fun getRequestBodyString(): String {
        return getShippingMethodObject(
            getShippingMethodID(),
            getContactDetails(),
            isStoreCollect()
        ).toString()
    }

    abstract fun getShippingMethodID(): String

    open fun getContactDetails(): ContactDetails? {
        return null
    }

    open fun isStoreCollect(): Boolean {
        return false
    }

    override fun getRequestMethod(): String {
        return "PATCH"
    }


}
