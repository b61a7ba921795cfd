/*
 * Fetches one product's details through ShopApi. The request path is "products/" plus the
 * URL-encoded query, with images, variations, availability, prices, options and promotions
 * expanded. The response is requested untyped, as Any, and onWebServiceLoadedListener turns a
 * non-error response into a ProductDetail for onResult, or calls onError.
 */
package com.ralvilix.digital.core.api.shop.product

import android.content.Context

import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.product.ProductDetail
import com.ralvilix.digital.core.util.DataCaching

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

abstract class ProductDetailApi(context: Context) : ShopApi(context) {

    override fun getToken(): String? {
        return DataCaching(context).getToken()
    }

    override fun getReturnDataType(): Class<Any> {
        return Any::class.java
    }

    @Throws(UnsupportedEncodingException::class)
    override fun getAPIName(): String {
        // Encoding keeps the query as one path segment: "a b" becomes "a+b" and "a/b" becomes
        // "a%2Fb".
        return "products/" + URLEncoder.encode(getQuery(), "utf-8")
    }

    override fun getAPIParams(): String {
        return "expand=images,variations,availability,prices,options,promotions"
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is Error) {
            onError(anObject.message)
        } else if (anObject != null) {
            // Assumes the untyped response is a map; a non-null response of any other type fails
            // this cast.
            val productDetail: ProductDetail = ProductDetail(anObject as Map<String, String>)
            onResult(productDetail)
        } else {
            onError("Response not found!")
        }
    }
}
