package com.ralvilix.digital.core.model

import java.io.Serializable

class City(
    val code: String, val name: String,
    val countryCode: String, list: ArrayList<Any>
) : Serializable {
    var areaMap: HashMap<String, Area> = hashMapOf()

    init {
        // Each entry is an area map keyed by "code", "name" and optional "delivery"
        for (map in list as ArrayList<Map<String, Any>>) {
            // A missing "delivery" key counts as no delivery, but a present non-Boolean value
            // throws ClassCastException.
            val isDelivery = map["delivery"]?.let { it as Boolean } ?: false
            // Areas are keyed by code, so a repeated code keeps only the last entry.
            areaMap[map["code"] as String] = Area(
                map["code"] as String, map["name"] as String,
                isDelivery
            )
        }
    }
}
