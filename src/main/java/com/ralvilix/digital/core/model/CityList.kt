/*
 * Turns a list of raw maps into City objects keyed by city code, passing each entry's "areas" list
 * on to City.
 */
package com.ralvilix.digital.core.model

import java.io.Serializable

class CityList : Serializable {
    var cityMap: HashMap<String, City> = hashMapOf()

    constructor()

    constructor(list: ArrayList<Any>) : this() {
        for (map in list as ArrayList<Map<String, Any>>) {
            // A repeated code overwrites the earlier city, and a missing or wrongly typed key
            // fails with an exception.
            cityMap[map["code"] as String] = City(
                code = map["code"] as String, name = map["name"] as String,
                countryCode = map["country_code"] as String,
                list = map["areas"] as ArrayList<Any>
            )
        }
    }
}
