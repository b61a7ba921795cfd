/*
 * Creates a basket with a POST whose fixed JSON body requests one shipment using the standard
 * shipping method, and hands the resulting id to the subclass through onBasketID. The parsed
 * CreateBasket arrives in onWebServiceLoadedListener, which sends either basket_id or the fault's
 * basketIds into onResult, or a message into onError. onResult trims a comma-separated value down
 * to its last id before calling onBasketID.
 */
package com.ralvilix.digital.core.api.shop.basket

import android.content.Context
import com.ralvilix.digital.core.util.DataCaching

abstract class CreateBasketAPI(_context: Context) : BasketAPI(_context) {

    override fun onTokenExpired() {
        super.onTokenExpired()
        // After the base handling, cached basket details are cleared for the current scan-and-go
        // setting.
        DataCaching(context).setBasketDetails(null, isScanAndGoReq)
    }

    //region LOGIC
    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is CreateBasket) {
            if (anObject.basket_id == null) {
                // With no basket_id, a fault that carries arguments still yields basket ids; only
                // a fault without arguments becomes an error.
                if (anObject.fault != null) {
                    if (anObject.fault.arguments != null) {
                        onResult(anObject.fault.arguments.basketIds)
                    } else if (anObject.fault.message != null) {
                        onError(anObject.fault.message)
                    } else {
                        onError("Fault has not argument or message")
                    }
                } else {
                    onError("Fault is NULL")
                }
            } else {
                onResult(anObject.basket_id)
            }
        } else {
            onError("Response not found! $anObject")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getReturnDataType(): Class<Any> {
        return CreateBasket::class.java as Class<Any>
    }

    override fun onResult(item: Any?) {
        // Results that are not a String are dropped without calling onBasketID or onError.
        if (item is String) {
            var basketID = item
            // A comma-separated list keeps only the id after the last ", "
            if (item.contains(",")) {
                val lastIndex = item.lastIndexOf(",")
                // Adding 2 skips the comma and the following space: "a1, b2" gives lastIndex 2 and
                // basketID "b2".
                basketID = item.substring(lastIndex + 2, item.length)
            }
            onBasketID(basketID)
        }
    }

    override fun onSuccess() {
        TODO("not implemented")
    }

    abstract fun onBasketID(basketID: String)
    //endregion

    //region DEFAULT
    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun getRequestBodyString(): String {
        return "{" +
                "\"shipments\":[" +
                "{" +
                "\"_type\":\"shipment\"," +
                "\"shipping_method\":{" +
                "\"id\":\"standard\"" +
                "}" +
                "}" +
                "]" +
                "}"
    }

    //endregion
}
