/*
 * Mutable, serializable customer address, built from an API Address or left empty, that can render
 * itself as one display line. The line uses stored area and city codes to look up display names in
 * the city list cached through DataCaching, so the cache must hold matching codes for those parts
 * to appear.
 */
package com.ralvilix.digital.core.model.customer

import android.content.Context
import com.ralvilix.digital.core.api.shop.customer.address.Address
import com.ralvilix.digital.core.model.City
import com.ralvilix.digital.core.util.DataCaching
import java.io.Serializable

class CustomerAddress : Serializable {
    var id: String = ""

    var addressLine1: String? = ""

    var addressLine2: String? = ""

    var area: String = ""

    var city: String = ""

    var countryCode: String = ""

    var macaniNumber: String = ""

    var note: String = ""

    var mobileNumber: String = ""

    var customerName: String = ""

    var isDefault: Boolean = false

    /**
     * The c_macaniNo and c_note fields fall back to empty strings when null; addressLine1 and
     * addressLine2 keep whatever nullable values arrive.
     */
    constructor(cAddress: Address) {
        isDefault = cAddress.preferred
        id = cAddress.address_id
        addressLine1 = cAddress.address1
        addressLine2 = cAddress.address2
        area = cAddress.c_area
        city = cAddress.city
        countryCode = cAddress.country_code
        mobileNumber = cAddress.phone
        customerName = cAddress.full_name
        macaniNumber = cAddress.c_macaniNo?: ""
        note = cAddress.c_note?: ""
    }

    constructor() {

    }

    /**
     * Joins the address parts with ", " in the order line1, line2, area name, city name, skipping
     * any part whose lookup fails.
     */
    fun getOneLiner(context: Context): String {
        var cityList: Map<String, City>? = null
        cityList = DataCaching(context).getCityList()

        var line = ""
        if (addressLine1 != null && !addressLine1.isNullOrBlank()) {
            line += addressLine1
        }
        // Any non-null line2, even an empty one, adds a separator, so line1 "12 Main" with line2
        // "" gives "12 Main, ". A blank line1 makes the result start with ", ".
        if (addressLine2 != null) {
            line += ", " + addressLine2
        }
        // The area is looked up inside the city's areaMap, so a known area code with an unknown
        // city code adds nothing.
        if (area != null && !area.isNullOrBlank() && cityList != null) {
            val cityObj = cityList?.get(city)
            if (cityObj != null) {
                val areaObj = cityObj.areaMap[area]
                if (areaObj != null) {
                    line += ", " + areaObj.name
                }
            }
        }
        if (city != null && !city.isNullOrBlank() && cityList != null) {
            val cityObj = cityList?.get(city)
            if (cityObj != null) {
                line += ", " + cityObj.name
            }
        }
        return line
    }
}
