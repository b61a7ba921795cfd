/*
 * Fetches the city list and turns the raw list reply into a map of `City` by key through
 * `CityList`. The map is stored in `DataCaching` before `onFetch` receives it. An `Error` reply
 * reports its own message. A null reply reports "Response not found!".
 */
package com.ralvilix.digital.core.api.storefront

import android.content.Context

import com.ralvilix.digital.core.model.City
import com.ralvilix.digital.core.model.CityList
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.util.DataCaching

abstract class GetCityListAPI(context: Context) : StoreFrontAPI(context) {

    override fun onResult(item: Any?) {
        TODO("not implemented")
    }

    override fun getAPIName(): String {
        return "MobileApp-CityList"
    }

    override fun getReturnDataType(): Class<Any> {
        return Any::class.java
    }

    override fun getAPIType(): String {
        TODO("not implemented")
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        // Checked first, because an `Error` object is not null and would otherwise reach the list
        // cast below.
        if (anObject is Error) {
            onError(anObject.message)
            return
        }

        if (anObject != null) {
            val cityList = CityList(anObject as ArrayList<Any>)
            val hashToCityList = cityList.cityMap
            // Caching happens before `onFetch`, so the cached list is already current when the
            // callback runs.
            DataCaching(context).setCityList(hashToCityList)
            onFetch(hashToCityList)
        } else {
            onError("Response not found!")
        }
    }

    abstract fun onFetch(cityList: HashMap<String,City>)
}
