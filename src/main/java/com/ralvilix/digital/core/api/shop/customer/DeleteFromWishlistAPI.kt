/*
 * Sends a DELETE for one item of the cached wishlist. The path is built from DataCaching's
 * wishlist ID and the given item ID, and any response goes to onResult unparsed.
 */
package com.ralvilix.digital.core.api.shop.customer

import android.content.Context

import com.ralvilix.digital.core.util.DataCaching

abstract class DeleteFromWishlistAPI(context: Context, private var itemID: String, customerId: String) : GetCustomerAPI(context, customerId) {
    override fun onResult(item: Any?) {

    }

    /**
     * Bypasses the inherited listener's handling, so even an Error reaches onResult, which does
     * nothing unless a subclass overrides it.
     */
    override fun onWebServiceLoadedListener(anObject: Any?) {
        onResult(anObject)
    }

    override fun getSubApiDetail(): String {
        return "/product_lists/" + DataCaching(context).getWishlistID() + "/items/" + itemID
    }

    override fun getRequestMethod(): String {
        return "DELETE"
    }

    override fun getReturnDataType(): Class<Any> {
        return Any::class.java
    }
}
