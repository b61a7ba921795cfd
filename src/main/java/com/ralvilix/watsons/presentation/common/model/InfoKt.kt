@file:JvmName("InfoKt")

package com.ralvilix.watsons.presentation.common.model

import android.content.Context
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.watsons.R

/* Mappers */
fun mapCardInfo(context: Context, card: Card): Info{
    // The card_subtitle format gets two arguments in this order: the last digits, then the expiry.
    return Info(
        drawableResId = getCardIconId(card.cardType),
        title = card.nameOnCard,
        subtitle = String.format(context.resources.getString(R.string.card_subtitle), card.cardEndsWith, card.expiry)
    )
}

/**
 * Amex and MasterCard get their own icons; every other card type falls back to the Visa icon.
 */
fun getCardIconId(cardType: CardType): Int{
    return when(cardType){
        CardType.Amex -> R.drawable.amex
        CardType.MasterCard -> R.drawable.mastercard
        else -> R.drawable.visa
    }
}
