/*
 * Fetches the customer's product lists with products, images and prices expanded, then either
 * shows the wish list or creates one. A faultless GetWishListResponse goes to onResult. That
 * method resets the cached wishlist id, stores the id of a first entry typed "wish_list", and
 * calls either loadWishListDetails or createNewWishList, which subclasses supply.
 */
package com.ralvilix.digital.core.api.shop.customer

import android.content.Context

import com.ralvilix.digital.core.model.product.ProductInWishlist
import com.ralvilix.digital.core.util.DataCaching

private val api_type = "/product_lists"

abstract class GetWishlistAPI (context: Context, customerId: String): GetCustomerAPI(context, customerId) {

    override fun getSubApiDetail(): String {
        return api_type
    }

    override fun getToken(): String? {
        return DataCaching(context).getToken()
    }

    override fun getRequestMethod(): String {
        return "GET"
    }

    override fun getExtraParams(): String {
        return "&expand=product,images,prices"
    }

    override fun getReturnDataType(): Class<*> {
        return GetWishListResponse::class.java
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        when (anObject) {
            is GetWishListResponse -> {
                val response = anObject
                // Any fault, including a missing authorization header, is passed to onError.
                if (response.fault != null) {
                    onError(response.fault)
                } else {
                    onResult(anObject)
                }
            }
            else -> onError("Response not found! "+anObject)
        }
    }


    override fun onResult(item: Any?) {
        when (item) {
            is GetWishListResponse -> {
                // The id is cleared first so that a stale id does not survive when no wish list is
                // found.
                DataCaching(context).setWishlistID(null)
                item.data?.let {
                    // Only the first list is examined; if the data is missing, empty or of another
                    // type, a new wish list is requested.
                    if (it.isNotEmpty() && it[0].type == "wish_list") {
                        DataCaching(context).setWishlistID(it[0].id)
                        val realList= ArrayList<Any>()
                        // Items without a product are skipped, so a list of three items where one
                        // lacks a product yields two entries.
                        it[0].customer_product_list_items?.forEach { customerProduct ->
                            customerProduct.product?.let { product ->
                                realList.add(ProductInWishlist(customerProduct.id, product as Map<String, String?>))
                            }
                        }
                        loadWishListDetails(realList)
                    } else {
                        createNewWishList()
                    }
                }?: run {
                    createNewWishList()
                }
            }
        }
    }
    abstract fun createNewWishList()
    abstract fun loadWishListDetails(item: ArrayList<Any>?)

}
