/*
 * Saves a new payment card for a customer. It reuses the payment_instruments path and reply
 * handling from GetSavedCardsAPI, but sends a POST with a JSON body built from cardDetails.
 */
package com.ralvilix.digital.core.api.shop.customer.payment

import android.content.Context
import com.ralvilix.digital.core.model.customer.Card
import org.json.JSONObject

abstract class AddCardAPI(c: Context, customerId: String) : GetSavedCardsAPI(c, customerId) {


    abstract val cardDetails: Card

    /**
     * The card fields sit in a nested payment_card object beside the top-level payment_method_id.
     */
    override fun getRequestBodyString(): String {
        val json = JSONObject()
        json.put("payment_method_id", cardDetails.methodId)
        json.put("payment_card", getCardJson(cardDetails))
        return json.toString()
    }


    private fun getCardJson(card: Card): JSONObject {
        val json = JSONObject()
        json.put("card_type", card.type)
        json.put("expiration_month", card.expirationMonth)
        json.put("expiration_year", card.expirationYear)
        json.put("holder", card.holderName)
        json.put("number", card.cardNumber)
        return json
    }


    override fun getRequestMethod(): String = "POST"


}
