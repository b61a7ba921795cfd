/*
 * Converts store API results into a serializable model, preferring the c_-prefixed fields over the
 * plain ones and turning missing strings into empty ones. The companion turns a store list result
 * into either a flat list or a map keyed by city. Both return an empty collection unless count and
 * the data size are both above zero.
 */
package com.ralvilix.digital.core.model.shop

import com.ralvilix.digital.core.api.shop.StoreListResult
import com.ralvilix.digital.core.api.shop.StoreResult

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class Store(store: StoreResult) : Serializable {

    var name: String = ""
    var address: String = ""
    var city: String = ""
    var countryCode: String = ""
    var areaCode: String = ""
    var postalCode: String = ""
    var id : String= ""
    var stateCode : String= ""
    var latitude : Double
    var longitude : Double
    var phone : String= ""
    var areaName : String= ""
    var isCafe=false
    var storeTiming : String?=null

    init {
        // Name, address and city each take the c_ field first, then the plain field, then an empty
        // string. Only storeTiming can stay null.
        name = store.c_name ?: store.name ?: ""
        address =store.c_Address?: store.address1?:""
        latitude = store.latitude
        longitude = store.longitude
        city=store.c_City?: store.city?:""
        countryCode = store.countryCode ?: ""
        areaCode = store.c_area ?: ""
        postalCode = store.postal_code ?: ""
        id = store.id
        stateCode = store.stateCode ?: ""
        isCafe = store.isCafe ?: false
        storeTiming = store.store_hours
        phone = store.phone ?: ""
        areaName = store.areaName ?: ""
    }

    companion object {
        // Groups stores by city, falling back to "Unknown" when no city is given
        fun getCityMap(item: StoreListResult): HashMap<String, ArrayList<Store>> {
            val hashMap = HashMap<String, ArrayList<Store>>()
            if (item.count > 0 && item.data?.size ?: 0 > 0) {
                item.data?.forEach {
                    val store = Store(it)
                    // The key follows the same c_City-then-city order as the city field, but falls
                    // back to "Unknown" instead of an empty string, so stores with no city share
                    // one bucket.
                    val closeCity = it.c_City ?: it.city?:"Unknown"
                    var storeList = hashMap[closeCity]
                    if (storeList == null) storeList = ArrayList()
                    storeList.add(store)
                    hashMap[closeCity] = storeList
                }
            }
            return hashMap

        }

        fun getStoreList(item: StoreListResult): ArrayList<Store> {
            val storeList = ArrayList<Store>()
            if (item.count > 0 && item.data?.size ?: 0 > 0) {
                item.data?.forEach { storeList.add(Store(it)) }
            }
            return storeList

        }
    }
}
