/*
 * Card data access over CardsApi: each suspend method calls one endpoint, checks the response
 * envelope and maps its payload with its own mapper into a Result. The three methods share one
 * shape. A successful envelope with data becomes Result.Success. Any other envelope becomes
 * Result.Error built from its error fields. A thrown exception is logged and converted by
 * NetworkRequestFactory.handleException. The class holds only the injected API and mappers, so
 * calls need no particular order.
 */
package com.ralvilix.core.data.profile.card

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.card.model.CardMapper
import com.ralvilix.core.data.profile.card.model.CardRequestBody
import com.ralvilix.core.data.profile.card.model.DeleteCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.CardRepository
import com.ralvilix.core.domain.account.card.model.Card
import com.orhanobut.logger.Logger

/**
 * mapper1 serves getSavedCards, mapper2 serves signCardData and mapper3 serves deleteSavedCard.
 */
class CardRepositoryImpl(
    private val cardsApi: CardsApi,
    private val mapper1: CardMapper,
    private val mapper2: SignedCardMapper,
    private val mapper3: DeleteCardMapper
) : CardRepository {
    override suspend fun getSavedCards(): Result<List<Card>> {
        return try {
            val response = cardsApi.getSavedCards()
            // Both isSuccess and non-null responseData are needed: a successful envelope without
            // data still yields Error. The code falls back to "DEFAULT_ERROR", and the message
            // prefers the first entry in messages, then error, then a fixed string. For example,
            // messages=null and error="X" give both code and message "X".
            response.takeIf { it.isSuccess && it.responseData != null }
                ?.responseData
                ?.let { it ->
                    Result.Success(mapper1.map(it))
                } ?: Result.Error(
                error = ApiError(
                    errorCode = response.error ?: "DEFAULT_ERROR",
                    errorMessage = response.messages?.firstOrNull()
                        ?: response.error ?: "Error string"
                ),
            )
        } catch (e: Throwable) {
            // Failures from the call or the mapper end up here and are returned as a Result, not
            // rethrown.
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

    override suspend fun signCardData(cardHolderName: String): Result<SignedCardResponse> {
        return try {
            val response =
                cardsApi.signCardData(CardRequestBody(cardHolderName = cardHolderName))
            response.takeIf { it.isSuccess && it.responseData != null }
                ?.responseData
                ?.let { it ->
                    Result.Success(mapper2.map(it))
                } ?: Result.Error(
                error = ApiError(
                    errorCode = response.error ?: "DEFAULT_ERROR",
                    errorMessage = response.messages?.firstOrNull()
                        ?: response.error ?: "Error string"
                ),
            )
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

    override suspend fun deleteSavedCard(cardId: String): Result<String> {
        return try {
            val response =
                cardsApi.deleteSavedCard(cardId = cardId)
            response.takeIf { it.isSuccess && it.responseData != null }
                ?.responseData
                ?.let { it ->
                    Result.Success(mapper3.map(it))
                } ?: Result.Error(
                error = ApiError(
                    errorCode = response.error ?: "DEFAULT_ERROR",
                    errorMessage = response.messages?.firstOrNull()
                        ?: response.error ?: "Error string"
                ),
            )
        } catch (e: Throwable) {
            // Deletion failures are handled the same way as in the other two methods.
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }
}
