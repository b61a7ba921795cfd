/*
 * Product search limited to new items. Construction adds an "isNew" refinement with value "true"
 * on top of ProductSearchAPI. Results go to onSuccess with the hits, or to noProducts when the
 * count is not positive.
 */
package com.ralvilix.digital.core.api.shop.product

import android.content.Context

import java.io.UnsupportedEncodingException

abstract class NewProductsSearchAPI @Throws(UnsupportedEncodingException::class) constructor(context: Context) : ProductSearchAPI(context) {

    abstract fun onSuccess(productsList: List<Hit>)

    abstract fun noProducts()

    /**
     * Runs after the parent constructor. It builds the refinement from a fresh empty map, so
     * "isNew" is the only refinement set here.
     */
    init {
        val value = Value("", "true")

        val refinement = updateSearchRefinements("isNew" ,value, HashMap())

        val  queryMap: String = constructRefinementParams(refinement)

        setRefinements(queryMap)
    }

    /**
     * Results that are not a ProductSearchResult are ignored without any callback.
     */
    override fun onResult(anObject: Any?) {
        if (anObject is ProductSearchResult) {
            val productSearchResult = anObject
            if (productSearchResult.count > 0) {
                onSuccess(productSearchResult.hits as List<Hit>)
            } else {
                noProducts()

            }
        }
    }
}
