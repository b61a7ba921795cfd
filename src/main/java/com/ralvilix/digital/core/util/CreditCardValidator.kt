/*
 * Finds the card configuration whose prefix ranges contain a number, loading cards from ConfigFile
 * on first use and keeping them for the instance's lifetime.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import com.ralvilix.digital.core.model.user.CardConfig
import java.util.HashMap

class CreditCardValidator(private val context: Context) {

    private var cardList: HashMap<String?, CardConfig>? = null

    fun getValidCard(prefix: Long): CardConfig? {
        if (this.cardList == null)
            fetchCardDetails()

        this.cardList?.values?.forEach { cardConfig ->
            cardConfig.prefixRange.forEach { range ->
                if (prefix <= range.end && range.start <= prefix)
                    return cardConfig
            }
        }
        return null
    }

    private fun fetchCardDetails() {
        val configFile = ConfigFile(this.context)
        this.cardList = configFile.getCards()
    }
}
