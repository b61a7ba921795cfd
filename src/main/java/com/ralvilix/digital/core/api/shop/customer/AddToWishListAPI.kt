/*
 * Posts one product to the cached wishlist as a public item with quantity 1 and priority 0, then
 * reports onSuccess or onAlreadyInWishlist. A response with a fault, or with a product_id other
 * than the one sent, goes to onError. A matching response reaches onResult, which decides between
 * the two callbacks from the flash notices.
 */
package com.ralvilix.digital.core.api.shop.customer

import android.content.Context

import com.ralvilix.digital.core.util.DataCaching

import org.json.JSONException
import org.json.JSONObject

abstract class AddToWishListAPI(context: Context, private var productID: String, customerId: String) :
    GetCustomerAPI(context, customerId) {

    abstract fun onSuccess()
    abstract fun onAlreadyInWishlist()

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is AddToWishListResponse) {
            if (anObject.fault != null) onError(anObject.fault!!)
            else if (anObject.product_id == productID) onResult(anObject)
            else onError("Check WishList API")

        } else onError("Response not found! $anObject")
    }


    override fun onResult(item: Any?) {
        // Only the first flash entry is inspected, so a null or empty flash list counts as a fresh
        // addition.
        val alreadyOnList: Boolean = (item is AddToWishListResponse
                && item.flash != null
                && item.flash!!.isNotEmpty() &&
                item.flash!![0].type == "ProductAlreadyOnList")
        if (alreadyOnList) onAlreadyInWishlist()
        else onSuccess()
    }

    @Throws(JSONException::class)
    override fun getRequestBodyString(): String {
        val json = JSONObject()
        json.put("type", "product")
        json.put("product_id", productID)
        json.put("priority", 0)
        json.put("quantity", 1)
        json.put("public", true)

        return json.toString()
    }

    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun getSubApiDetail(): String {

        // The wishlist ID is read from DataCaching, where CreateWishlistAPI stores it, so that
        // call has to have succeeded first.
        return "/product_lists/${DataCaching(context).getWishlistID()}/items"
    }

    override fun getReturnDataType(): Class<*> {
        return AddToWishListResponse::class.java
    }
}

private const val api_type = "/product_lists"
