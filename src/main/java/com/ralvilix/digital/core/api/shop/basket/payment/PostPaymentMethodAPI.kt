/*
 * Adds a payment instrument to a basket by POSTing to the /payment_instruments sub-path. The body
 * always carries payment_method_id. Only the CREDIT_CARD type also adds a card block and the
 * amount, so any other type sends just {"payment_method_id": "..."}.
 */
package com.ralvilix.digital.core.api.shop.basket.payment

import android.content.Context

import com.ralvilix.digital.core.api.shop.basket.BasketAPI

import org.json.JSONObject

abstract class PostPaymentMethodAPI(
    _context: Context,
    private val basket_id: String,
    private val paymentType: String,
    private val amount: Double
) : BasketAPI(_context) {

    override fun getAPISubType(): String {
        return "/payment_instruments"
    }

    override fun getBasketID(): String {
        return "/$basket_id"
    }

    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun getRequestBodyString(): String {
        val json = JSONObject()
        // The match is exact and case-sensitive, so "credit_card" takes the plain path without
        // card or amount.
        if (paymentType.equals("CREDIT_CARD")) {
            json.put("payment_card", getCreditCardDetails())
            // amount goes in as a JSON number, for example 25.5.
            json.put("amount", amount?.toDouble())
        }

        json.put("payment_method_id", paymentType)
        return json.toString()
    }

    // Card block with empty placeholder values
    private fun getCreditCardDetails(): JSONObject {
        // card_type is always Visa, and both expiry fields are 0, whatever payment is posted.
        val paymentCard = JSONObject()
        paymentCard.put("security_code", "")
        paymentCard.put("holder", "")
        paymentCard.put("card_type", "Visa")
        paymentCard.put("expiration_month", 0)
        paymentCard.put("expiration_year", 0)
        return paymentCard
    }
}
