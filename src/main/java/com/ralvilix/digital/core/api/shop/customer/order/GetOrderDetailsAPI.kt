/*
 * Fetches a single order by number and email, with results parsed as BasketResponse. The response
 * goes first to onWebServiceLoadedListener, which routes faults, errors and successes. Successes
 * go on to onResult, which converts a matching response into an Order for onFetch.
 */
package com.ralvilix.digital.core.api.shop.customer.order

import android.content.Context

import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.api.shop.basket.BasketResponse
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.customer.Order
import com.ralvilix.digital.core.util.DataCaching
import java.net.URLEncoder

abstract class GetOrderDetailsAPI (context: Context, var orderNumber:String, var email:String):ShopApi(context) {
    abstract fun onFetch(order: Order?)
    abstract fun onOrderError()

    override fun getReturnDataType() = BasketResponse::class.java

    /**
     * The order number is inserted into the path as given, without encoding.
     */
    override fun getAPIName(): String? = "orders/$orderNumber"

    override fun getToken() = DataCaching(context).getToken()

    override fun getExtraParams(): String {
        return "&expand=images&searchtype=order&email=${URLEncoder.encode(email, "UTF-8")}"
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is BasketResponse) {
            // A fault in the body goes to onOrderError rather than onError, which lets callers
            // handle an order that is not found separately from transport failures.
            if (anObject.fault != null) {
                onOrderError()
            } else {
                onResult(anObject)
            }
        } else if (anObject is Error) {
            onError(anObject.message)
        } else {
            onError("Response not found! $anObject")
        }
    }

    override fun onResult(item: Any?) {
        if(item is BasketResponse){
            // only deliver the order when it matches the requested number
            if(item.order_no != null && item.order_no == orderNumber) {
                onFetch(Order(item))
            }
            else
                onFetch(null)
        }
    }
}
