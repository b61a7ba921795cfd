/*
 * Holds a card's details plus UI state in body properties, which equals and copy ignore.
 */
package com.ralvilix.core.domain.account.card.model

import java.io.Serializable

data class Card(
    val id: String,
    val nameOnCard: String,
    val cardNumber: String?,
    val maskedCardNumber: String,
    val cardType: CardType,
    val expiryMonth: String,
    val expiryYear: String,
    var cvv: String? = null,
    var saveCard: Boolean = false
) : Serializable {
    var isSelected = false
    /**
     * For example, XXXX-XXXX-XXXX-1234 loses its x's and dashes, leaving 1234.
     */
    val cardEndsWith: String = maskedCardNumber.lowercase().replace("x", "").replace("-", "")
    val expiry: String = "$expiryMonth/$expiryYear"
    var cardClick: CardClick = CardClick.Select
}
