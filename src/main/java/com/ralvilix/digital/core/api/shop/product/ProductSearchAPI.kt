/*
 * Builds a product search request for the shop API and routes the parsed reply to the abstract
 * result or error callbacks. Callers set start, sort and a refinement string before getAPIParams
 * reads them. The companion helpers take the selected refinements and one new value, build a
 * refinement map, and turn it into numbered "refine_N" parameters for setRefinements. The search
 * text comes from getQuery and the token from DataCaching.
 */
package com.ralvilix.digital.core.api.shop.product

import android.content.Context

import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.util.DataCaching

import java.io.UnsupportedEncodingException
import java.net.URLEncoder


abstract class ProductSearchAPI(context: Context) : ShopApi(context) {
    /**
     * Dispatches on the parsed object's type: a ProductSearchResult goes to onResult and an Error
     * goes to onError with its message. Anything else, null included, goes to onError with a fixed
     * text.
     */
    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is ProductSearchResult) {
            onResult(anObject)
        } else if (anObject is Error) {
            onError(anObject.message)
        } else {
            onError("ProductSearchAPI: Response not found!")
        }
    }

    /**
     * Offset of the first hit, appended as "start"; the page size is fixed at 20 in getAPIParams.
     */
    var start = 0

    private var sortParam = ""

    private val sort: String
        get() = sortParam

    /**
     * Stores the whole "&sort=<id>" fragment, so getAPIParams can append it with no separator; an
     * empty id still yields "&sort=".
     */
    fun setSort(id: String) {
        this.sortParam = "&sort=" + id
    }

    private var filterParams = ""

    private val refinements: String
        get() = filterParams

    companion object {

        /**
         * Wraps each selected value in a one-element list under the same key, so {"color":"red"}
         * becomes {"color":["red"]}; the map is mutable so updateSearchRefinements can add to it.
         */
        fun initRefinementMap(selectedRefinements: HashMap<String, String>): MutableMap<String, ArrayList<String>> {
            val refineMap = linkedMapOf<String, ArrayList<String>>()
            for (key in selectedRefinements.keys) {
                val values = arrayListOf<String>()
                values.add(selectedRefinements[key]!!)
                refineMap.put(key, values)

            }
            return refineMap
        }

        // Builds "&refine_N=key=value" parameters; "cgid" and "price" take a single value, others are joined with '|'
        @Throws(UnsupportedEncodingException::class)
        fun constructRefinementParams(refineMap: Map<String, ArrayList<String>>): String {
            var refinementParams = ""

            // Numbering starts at 1 and follows the map's iteration order, so
            // {"cgid":["shoes"],"color":["red","blue"]} gives
            // "&refine_1=cgid=shoes&refine_2=color=red%7Cblue".
            var i = 1
            for (entry in refineMap.entries) {
                var list = ""
                if (entry.key == "cgid" || entry.key == "price") {
                    // Only the first element is used here, and an empty list throws.
                    list = list + entry.value.get(0)
                } else {
                    list = PipedList(entry.value)
                }

                // Only the value part is encoded; the key and the '=' after it are appended as
                // they are.
                val `val` = URLEncoder.encode(list, "utf-8")
                refinementParams = refinementParams + "&refine_" + i + "=" + entry.key + "=" + `val`
                i++
            }

            return refinementParams
        }

        /**
         * Joins the values with '|'. first() throws on an empty list, so each entry needs at least
         * one value.
         */
        private fun PipedList(list: ArrayList<String>): String {
            var pList = ""
            pList = pList + list.first()
            for (i in 1 until list.size) {
                pList = pList + "|" + list.get(i)
            }
            return pList
        }

        /**
         * Rebuilds the map from selectedRefinements and adds one value for attr; value must be
         * non-null or the !! throws.
         */
        fun updateSearchRefinements(attr: String, value: Value?, selectedRefinements: HashMap<String, String>): MutableMap<String, ArrayList<String>> {
            var filtersList: ArrayList<String>
            val refineMap = initRefinementMap(selectedRefinements)
            // cgid and price replace any value already selected, so choosing a new price keeps
            // only the newer one.
            if (attr == "cgid" || attr == "price") {
                filtersList = arrayListOf()
                filtersList.add(value!!.value)
                refineMap.put(attr, filtersList)
            } else {

                // Other attributes append to the list seeded from selectedRefinements, so selected
                // red plus blue gives [red, blue]; duplicates are not filtered.
                filtersList = refineMap[attr] ?: arrayListOf()
                filtersList.add(value!!.value)
                refineMap.put(attr, filtersList)
            }
            return refineMap
        }
    }

    fun setRefinements(_filterParams: String) {
        this.filterParams = _filterParams
    }

    override fun getAPIName(): String {
        return "product_search"
    }

    @Suppress("UNCHECKED_CAST")
    override fun getReturnDataType(): Class<Any> {
              return ProductSearchResult::class.java as Class<Any>
    }

    override fun getAPIParams(): String {

        var query: String? = getQuery()
        // With no search text the string starts with "&expand". For example, start 0 with no sort
        // or refinements gives "&expand=images,prices&count=20&start=0".
        if (query == null || query.length == 0) {
            query = ""
        } else {
            query = "q=" + URLEncoder.encode(query, "utf-8")
        }
        return query + "&expand=images,prices&count=20&start=" + start + this.sort + this.refinements
    }

    /**
     * Builds a new DataCaching on each call and reads the token from it.
     */
    override fun getToken(): String? {
        return DataCaching(context).getToken()
    }


}
