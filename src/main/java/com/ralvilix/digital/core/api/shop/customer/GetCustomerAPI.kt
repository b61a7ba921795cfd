/*
 * Builds GET requests for one customer by adding the customer id and an optional detail segment to
 * the customer endpoint. A faultless customer response is cached as the current user before
 * onResult receives it.
 */
package com.ralvilix.digital.core.api.shop.customer

import android.content.Context

import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.util.DataCaching

abstract class GetCustomerAPI (c: Context, val customerId: String): CustomerAPI(c) {

    override fun getSubApiName(): String {
        // With customerId "42" and a detail of "/product_lists" this yields "/42/product_lists".
        return "/" + customerId +getSubApiDetail()
    }

    open fun getSubApiDetail():String {
        return ""
    }

    override fun getRequestMethod(): String = "GET"


    override fun onWebServiceLoadedListener(anObject: Any?) {
        when (anObject) {
            is CustomerDetailsResponse -> {
                if(anObject.fault!=null)
                    onError(anObject.fault)
                else {
                    DataCaching(context).setUser(anObject)
                    onResult(anObject)
                }
            }
            is Error -> onError(anObject.message)
            else -> onError("Response not found! "+anObject)
        }
    }
}
