/*
 * Configures a `ShopApi` request for the "sessions" endpoint: it is sent as POST, its token is
 * read from `DataCaching` each time, and its result type is `Any`.
 */
package com.ralvilix.digital.core.api.shop.session

import android.content.Context

import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.util.DataCaching

abstract class GetStoreFrontSession(context: Context) : ShopApi(context) {

    override fun getAPIName(): String {
        return "sessions"
    }

    override fun onResult(item: Any?) {
        TODO("not implemented")
    }

    /**
     * A new `DataCaching` is built on every call, so the request uses whatever token is cached
     * when it is sent.
     */
    override fun getToken(): String? {
        return DataCaching(context).getToken()
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {

    }

    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun getReturnDataType(): Class<Any> {
        return Any::class.java
    }

    override fun onNoResponseFromServer() {
    }
}
