/*
 * Fetches several products in one request. The ids are joined as "(id1,id2)" after "products/",
 * with the same expansions as the single-product lookup. Each map in the ProductIdsSearchResult
 * data list becomes a ProductDetail, and the list goes to onFetchedProducts. Errors and unexpected
 * responses go to onError.
 */
package com.ralvilix.digital.core.api.shop.product

import android.content.Context

import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.product.ProductDetail
import com.ralvilix.digital.core.util.DataCaching

abstract class ProductIdsSearchApi internal constructor(context: Context, _idList: ArrayList<String>) : ShopApi(context) {

    /**
     * Holds the caller's list by reference, so changes made to that list before getQuery runs
     * appear in the request.
     */
    private val idList: ArrayList<String> = _idList

    abstract fun onFetchedProducts(productsList: ArrayList<ProductDetail>)

    override fun getToken(): String? {
        return DataCaching(context).getToken()
    }

    override fun getQuery(): String {
        return "(" + getProductIdList() + ")"
    }

    /**
     * joinToString separates with ", ", and all spaces are then removed, including those inside
     * ids. For example, ["A1", "B 2"] becomes "A1, B 2" and then "A1,B2".
     */
    private fun getProductIdList(): String {
        return idList.joinToString(transform = { it }).replace(" ", "")
    }

    override fun getReturnDataType(): Class<Any> {
        return ProductIdsSearchResult::class.java as Class<Any>
    }

    override fun getAPIName(): String {
        return "products/" + getQuery()
    }

    override fun getAPIParams(): String {
        return "expand=images,variations,availability,prices,options,promotions"
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is Error) {
            onError(anObject.message)
        } else if (anObject is ProductIdsSearchResult) {
            val productSearchResult: ProductIdsSearchResult? = anObject
            if (productSearchResult!!.data == null || productSearchResult.data!!.isEmpty()) {
                // Empty or missing data is reported as an empty product list.
                onFetchedProducts(ArrayList<ProductDetail>())
            } else {
                val fetchedProductList: ArrayList<ProductDetail> = ArrayList()
                for (map in productSearchResult!!.data!!) {
                    @Suppress("UNCHECKED_CAST")
                    val productDetail: ProductDetail = ProductDetail(map as Map<String, String>)
                    fetchedProductList.add(productDetail)
                }
                onFetchedProducts(fetchedProductList)
            }

        } else {
            onError("Response not found!")
        }
    }

    /**
     * Any non-null result is answered with an empty product list rather than with the result
     * itself; null is ignored.
     */
    override fun onResult(anObject: Any?) {
        if (anObject != null) {
            onFetchedProducts(ArrayList<ProductDetail>())
        }
    }
}
