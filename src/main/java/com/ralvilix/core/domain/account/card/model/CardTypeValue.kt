/*
 * Requires implementers to supply a string type code; each CardType constant provides one.
 */
package com.ralvilix.core.domain.account.card.model

interface CardTypeValue {
    fun getCardTypeValue(): String
}
