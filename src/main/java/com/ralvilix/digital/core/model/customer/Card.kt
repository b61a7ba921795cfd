/*
 * Holds one payment card as mutable properties, filled from a saved-instrument response, from
 * order payment details, or left at its defaults by the empty constructor.
 */
package com.ralvilix.digital.core.model.customer

import com.ralvilix.digital.core.api.shop.customer.order.PaymentDetails
import com.ralvilix.digital.core.api.shop.customer.payment.CardResponse
import java.io.Serializable

class Card : Serializable {
    var type: String = ""

    var id: String = ""

    var methodId: String = "CREDIT_CARD"

    var holderName: String = ""

    var cardNumber: String = ""

    var maskedCardNumber: String = ""

    var cvv: String = ""

    var isSaveNewCard: Boolean = true

    var expirationMonth: Int = 0

    var expirationYear: Long = 0

    constructor() {

    }
    /**
     * Only id and methodId are always copied; when payment_card is null, type, holder, masked
     * number and expiry keep their empty or zero defaults.
     */
    constructor(cardResponse: CardResponse) {
        this.id = cardResponse.payment_instrument_id
        this.methodId = cardResponse.payment_method_id
        if (cardResponse.payment_card != null) {
            this.type = cardResponse.payment_card.card_type
            this.holderName = cardResponse.payment_card.holder
            this.maskedCardNumber = cardResponse.payment_card.masked_number
            this.expirationMonth = cardResponse.payment_card.expiration_month
            this.expirationYear = cardResponse.payment_card.expiration_year
        }
    }

    /**
     * Sets just cardNumber and holderName; cardNumber takes lastCardDigits, and methodId stays
     * CREDIT_CARD.
     */
    constructor(cardResponse: PaymentDetails) {
        this.cardNumber = cardResponse.lastCardDigits
        this.holderName = cardResponse.customerName
    }

}
