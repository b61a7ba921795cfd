/*
 * Declares suspend card operations returning Result: listing saved cards, signing data for a
 * holder name, and deleting by id.
 */
package com.ralvilix.core.domain.account.card

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.model.Card

interface CardRepository {
    suspend fun getSavedCards(): Result<List<Card>>
    suspend fun signCardData(cardHolderName: String): Result<SignedCardResponse>
    suspend fun deleteSavedCard(cardId: String): Result<String>
}
