/*
 * Loads a customer's order history from the customer path plus "/orders", parsed as
 * OrderListResponse. Faults and errors go to onError. A success is converted into Order objects,
 * sorted newest first, and delivered through onFetch.
 */
package com.ralvilix.digital.core.api.shop.customer.order

import android.content.Context

import com.ralvilix.digital.core.api.shop.customer.GetCustomerAPI
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.customer.Order

abstract class GetOrdersAPI (c: Context, customerId: String):GetCustomerAPI(c,customerId) {
    abstract fun onFetch(list:ArrayList<Order>)
    override fun getSubApiDetail() = "/orders"

    override fun getRequestMethod() = "GET"

    override fun getReturnDataType() = OrderListResponse::class.java

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is OrderListResponse) {
            val customerResponse  = anObject
            // Unlike GetOrderDetailsAPI, a fault here is passed to onError directly, so there is
            // no dedicated order-error callback.
            if(customerResponse.fault != null)
                onError(customerResponse.fault)
            else
                onResult(anObject)

        } else if (anObject is Error) {
            onError(anObject.message)
        } else {
            onError("Response not found! $anObject")
        }
    }

    override fun onResult(item: Any?) {
        if(item is OrderListResponse){
            val orderArrayList:ArrayList<Order> = arrayListOf()
            if(item.data!= null) {
                // newest orders first
                for (i: OrderListItem in item.data.sortedWith(compareByDescending{ it.creation_date })) {
                    orderArrayList.add(Order(i))
                }
            }
            // When data is null, onFetch still receives an empty list.
            onFetch(ArrayList(orderArrayList))
        }
    }
}
