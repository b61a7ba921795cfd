/*
 * Gives each card brand its own fixed type code string through an overriding body per constant.
 */
package com.ralvilix.core.domain.account.card.model

enum class CardType : CardTypeValue {
    Visa {
        override fun getCardTypeValue(): String = "001"
    },
    Amex {
        override fun getCardTypeValue(): String = "003"
    },
    MasterCard {
        override fun getCardTypeValue(): String = "002"
    }
}
