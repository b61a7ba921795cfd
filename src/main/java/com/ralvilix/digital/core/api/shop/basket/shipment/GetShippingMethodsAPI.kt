/*
 * Fetches the shipping methods of one basket shipment with a GET and turns them into delivery
 * dates. It takes the basket and shipment constructor arguments of UpdateShipmentAPI and replaces
 * the path and request method. A loaded response passes from onWebServiceLoadedListener to
 * onResult, which flattens every method into DeliveryDate entries and hands a date-sorted list to
 * the subclass's onSuccess(list). Any wrong response type or missing data goes to onError instead.
 */
package com.ralvilix.digital.core.api.shop.basket.shipment

import android.content.Context

import com.ralvilix.digital.core.model.customer.DeliveryDate

/**
 * Get List of shipping method
 */
abstract class GetShippingMethodsAPI(context: Context, basket_id: String, private val shipmentID: String) : UpdateShipmentAPI(context, basket_id, shipmentID) {

    override fun getAPISubType(): String {
        return "/shipments/$shipmentID/shipping_methods"
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is ShippingMethodsResponse) {
            onResult(anObject)
        } else
            onError("Response not found! $anObject")
    }

    override fun onResult(obj: Any?) {
        if (obj is ShippingMethodsResponse) {

            // Method A with two dates and method B with none yield three entries: two for A, each
            // with its date details set, and one bare entry for B.
            val deliveryDates = ArrayList<DeliveryDate>()
            // A null method list is reported through the error callback.
            obj.applicable_shipping_methods?.let { shippingMethods ->
                shippingMethods.forEach { shippingMethod ->
                    if (shippingMethod.c_deliveryDates != null) {
                        shippingMethod.c_deliveryDates?.forEach { sDates ->
                            deliveryDates.add(DeliveryDate(shippingMethod).apply { setDetails(sDates) })
                        }
                    } else {
                        deliveryDates.add(DeliveryDate(shippingMethod))
                    }
                }

                // sortedBy returns a read-only List sorted by ascending date, so it is copied into
                // a new ArrayList to match onSuccess.
                onSuccess(ArrayList(deliveryDates.sortedBy { it.date }))
            } ?: onError("Shipping methods not found! $obj")
        } else
            onError("ShippingMethodsResponse! Error: $obj")
    }


    override fun onSuccess() {
        TODO("not implemented")
    }

    abstract fun onSuccess(deliveryDates: ArrayList<DeliveryDate>)

    override fun getRequestMethod(): String {
        return "GET"
    }

    override fun getReturnDataType(): Class<Any> {
        return ShippingMethodsResponse::class.java as Class<Any>
    }

}
