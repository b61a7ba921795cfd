/*
 * Declares the card endpoints as suspend Retrofit calls. Each returns a MozComResponseEntity
 * envelope, which CardRepositoryImpl unwraps into a Result.
 */
package com.ralvilix.core.data.profile.card

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.profile.card.model.CardRequestBody
import com.ralvilix.core.data.profile.card.model.CardResponse
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CardsApi {
    @GET("/api/v1/users/cards")
    suspend fun getSavedCards(): MozComResponseEntity<List<CardResponse>>

    @POST("/api/v1/users/card/signed-data")
    suspend fun signCardData(@Body body: CardRequestBody): MozComResponseEntity<SignedCardResponse>

    /**
     * cardId fills the {cardId} path segment, and the envelope's payload here is a plain String.
     */
    @DELETE("/api/v1/users/cards/{cardId}")
    suspend fun deleteSavedCard(@Path("cardId") cardId: String): MozComResponseEntity<String>

}
