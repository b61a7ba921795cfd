/*
 * Creates a private wish_list product list for the customer with a POST to /product_lists, using
 * the cached token. When the response carries an id, it saves that id as the wishlist ID in
 * DataCaching. It then turns each returned item into a ProductInWishlist and passes the list to
 * onNewWishlistCreated. A response without an id, or of another type, goes to onError.
 */
package com.ralvilix.digital.core.api.shop.customer

import android.content.Context

import com.ralvilix.digital.core.model.product.ProductInWishlist
import com.ralvilix.digital.core.util.DataCaching

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

abstract class CreateWishlistAPI(context: Context, customerId: String) : GetCustomerAPI(context, customerId) {

    abstract fun onNewWishlistCreated(item: ArrayList<Any>)

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is WishlistDataResponse) onResult(anObject)
        else onError("Response not found! $anObject")
    }

    override fun getToken(): String? {
        return DataCaching(context).getToken()
    }

    override fun onResult(item: Any?) {
        (item as WishlistDataResponse).let { response ->
            if (response.id != null) {
                // Saved before the callback so that AddToWishListAPI can build its items path from
                // this ID.
                DataCaching(context).setWishlistID(response.id)

                // With no items in the response, the callback still fires with an empty list.
                ArrayList<Any>().let { list ->
                    if (response.customer_product_list_items != null) {
                        for (item1 in response.customer_product_list_items) {
                            // The cast only checks that product is a Map, and its key and value
                            // types are not verified here.
                            list.add(ProductInWishlist(item1.id, item1.product as Map<String, String?>))
                        }
                    }
                    onNewWishlistCreated(list)
                }
            } else onError("Wishlist not found! $item")
        }
    }

    override fun getSubApiDetail(): String {
        return "/product_lists"
    }

    @Throws(JSONException::class)
    override fun getRequestBodyString(): String {
        val json = JSONObject()
        json.put("type", "wish_list")
        json.put("public", false)
        val event = JSONObject()
        event.put("type", "product_list_event")
        json.put("event", event)

        return json.toString()
    }

    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun getReturnDataType(): Class<*> {
        return WishlistDataResponse::class.java
    }
}
