/*
 * Requests the shop "stores" list near a coordinate and passes subclasses the map that
 * Store.getCityMap builds from the reply. A StoreListResult reply goes through onResult to
 * onFetched. An Error goes to onError with its message, and any other reply goes to onError with a
 * fixed text.
 */
package com.ralvilix.digital.core.api.shop

import android.content.Context

import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.shop.Store

import java.util.ArrayList
import java.util.HashMap

abstract class GetStoreListAPI(context: Context, val latitude: Double,
                               val longitude: Double) : ShopApi(context) {

    override fun getExtraParams(): String {
        // For latitude 1.5 and longitude 2.0, this appends "&latitude=1.5&longitude=2.0" to the
        // query.
        return "&latitude=$latitude&longitude=$longitude"
    }

    override fun onResult(item: Any?) {
        if (item is StoreListResult) {
            val result = item

            onFetched(Store.getCityMap(result))
        }
    }

    abstract fun onFetched(cityMap: HashMap<String, ArrayList<Store>>)

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is StoreListResult) {
            val item = anObject
            onResult(item)
        } else if (anObject is Error) {
            onError(anObject.message)
        } else {
            onError("Response not found!")
        }
    }

    override fun getAPIName(): String {
        return "stores"
    }

    override fun getReturnDataType(): Class<*> {
        return StoreListResult::class.java
    }
}
