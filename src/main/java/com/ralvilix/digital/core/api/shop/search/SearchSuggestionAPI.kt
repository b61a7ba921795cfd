/*
 * Search suggestion request built on ShopApi that sets the API name, the query parameters and the
 * type the response is parsed into. Results come back through onWebServiceLoadedListener.
 */
package com.ralvilix.digital.core.api.shop.search

import android.content.Context
import java.net.URLEncoder

import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.model.Error

abstract class SearchSuggestionAPI(context: Context) : ShopApi(context) {

    /**
     * Routes by runtime type: a SearchSuggestionResult goes to onResult, an Error passes its
     * message to onError, and anything else, null included, reports a fixed message.
     */
    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is SearchSuggestionResult) {
            onResult(anObject)
        } else if (anObject is Error) {
            onError(anObject.message)
        } else
            onError("Response not found!")
    }

    override fun getAPIParams(): String {
        // The query is URL encoded before it is appended; count=3 caps suggestions per request.
        return "q=" + URLEncoder.encode(getQuery(), "UTF-8") +"&count=3"
    }

    override fun getAPIName(): String {
        return "search_suggestion"
    }

    override fun getReturnDataType(): Class<Any> {
        return SearchSuggestionResult::class.java as Class<Any>
    }

}
