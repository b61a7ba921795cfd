/*
 * Holds display data for an info row, along with mappers that turn a Card into one. mapCardInfo
 * picks the icon by card type, uses the name on the card as the title and fills the card_subtitle
 * format string.
 */
package com.ralvilix.watsons.presentation.common.model

import android.text.SpannableStringBuilder
import androidx.annotation.DrawableRes
import java.io.Serializable
import android.content.Context
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.watsons.R

data class Info(
    @DrawableRes val drawableResId: Int,
    val title: String?,
    val subtitle: String? = null,
    val subtitleBuilder: SpannableStringBuilder? = null,
    @DrawableRes val subtitleIconId: Int? = null,
    @DrawableRes val endIconId: Int = -1
): Serializable

/* Mappers */
fun mapCardInfo(context: Context, card: Card): Info{
    // The arguments fill the format's placeholders in order, with cardEndsWith first and expiry
    // second.
    return Info(
        drawableResId = getCardIconId(card.cardType),
        title = card.nameOnCard,
        subtitle = String.format(context.resources.getString(R.string.card_subtitle), card.cardEndsWith, card.expiry)
    )
}

fun getCardIconId(cardType: CardType): Int{
    // Only Amex and MasterCard have their own icons. Every other card type falls back to the visa
    // drawable.
    return when(cardType){
        CardType.Amex -> R.drawable.amex
        CardType.MasterCard -> R.drawable.mastercard
        else -> R.drawable.visa
    }
}
