/*
 * Models one shipment of an order, built either from a basket shipment response or from an OMS
 * charge plus the order's creation date. Only the basket form carries a method id, label and
 * address, while the charge form fills just the id, cost and date.
 */
package com.ralvilix.digital.core.model.customer

import com.ralvilix.digital.core.api.shop.basket.ShipmentResponse
import com.ralvilix.digital.core.api.shop.customer.order.Charges
import com.ralvilix.digital.core.util.Formatter
import java.io.Serializable
import java.util.Date

class Shipment : Serializable {


    companion object {
        const val CLICK_AND_COLLECT =  "dts"
        const val STANDARD_DELIVERY =  "standard"
    }
    var shipmentMethodId = ""
    var shipmentTypeLabel = ""
    /**
     * Has no default value, so each constructor must assign it.
     */
    var shipmentId : String
    var deliveryDate : Date? = null
    var shipmentAddress : CustomerAddress? = null
    var deliveryCost : Double = 0.0


    constructor(json : ShipmentResponse){
        shipmentMethodId = ""
        shipmentTypeLabel = ""
        shipmentId = json.shipment_id
        if (json.requestedDeliveryDate != null){
            deliveryDate = json.requestedDeliveryDate?.let { Formatter.parseServerTime(it) }
        }
        if (json.shipping_method?.name != null) {
            shipmentTypeLabel = json.shipping_method.name
            shipmentMethodId = json.shipping_method.id
        }
        if (json.shipping_address != null){
            shipmentAddress = CustomerAddress(json.shipping_address)
        }
        deliveryCost = json.shipping_total
    }


    /**
     * shipmentMethodId stays empty here, so a shipment built from a charge never equals
     * CLICK_AND_COLLECT. deliveryDate is the date string passed in, not a requested delivery date.
     */
    constructor(json : Charges, dateString : String){
        deliveryDate = Formatter.parseServerTime(dateString)
        deliveryCost = json.amount
        shipmentId = json.code
        shipmentTypeLabel = ""
    }
}
