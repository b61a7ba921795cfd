/*
 * Models one selectable delivery option: the constructor takes shipping method data, and
 * setDetails later adds the date, premium flag and disabled state.
 */
package com.ralvilix.digital.core.model.customer

import com.ralvilix.digital.core.api.shop.basket.shipment.DeliveryDatesReponse
import com.ralvilix.digital.core.api.shop.basket.shipment.ShippingMethodResponse
import java.text.SimpleDateFormat
import java.util.Date

class DeliveryDate {

    companion object {
        const val PREMIUM = "premium"
        private const val DATE_FORMAT = "yyyy-MM-dd"
    }

    var date: Date? = null

    var isPremium: Boolean = false

    var isInvalid: Boolean = false

    var isChecked: Boolean = false

    var shippingId: String = ""

    var name: String = ""

    var description: String = ""

    var price: Double = 0.0

    constructor() {

    }

    /**
     * Shipping method data supplies id, price, name (empty when null) and description.
     */
    constructor(shippingMethodResponse: ShippingMethodResponse) {
        shippingId = shippingMethodResponse.id
        price = shippingMethodResponse.price
        name = shippingMethodResponse.name?: ""
        description = shippingMethodResponse.description
    }

    fun setDetails(deliveryDate: DeliveryDatesReponse) {
        // The formatted date must match yyyy-MM-dd. SimpleDateFormat.parse throws ParseException
        // when the start of the text cannot be parsed.
        this.date = SimpleDateFormat(DATE_FORMAT).parse(deliveryDate.formattedDate)
        this.shippingId = deliveryDate.shippingID
        // Premium is set only when the shipping id equals "premium" exactly. This replaces any id
        // set by the constructor.
        this.isPremium = shippingId == PREMIUM
        this.isInvalid = deliveryDate.isDisabled
    }
}
