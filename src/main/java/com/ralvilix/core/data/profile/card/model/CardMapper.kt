/*
 * Converts each server card response, in order, into a domain Card, splitting the expiry string
 * into month and year and turning the type text into a CardType constant.
 */
package com.ralvilix.core.data.profile.card.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType

class CardMapper : ModelMapper<List<CardResponse>, List<Card>> {

    override fun map(responseModel: List<CardResponse>): List<Card> = responseModel.map {
        // The expiry must hold a hyphen: "07-2027" gives month "07" and year "2027". A value with
        // no hyphen throws an index error.
        val expiryMonth = it.cardExpiry.split("-")[0]
        val expiryYear = it.cardExpiry.split("-")[1]

        Card(
            id = it.cardId,
            nameOnCard = it.cardHolderName,
            cardNumber = it.maskedCardNumber,
            cardType = CardType.valueOf(it.cardType),
            expiryMonth = expiryMonth,
            expiryYear = expiryYear,
            maskedCardNumber = it.maskedCardNumber
        )
    }

}
