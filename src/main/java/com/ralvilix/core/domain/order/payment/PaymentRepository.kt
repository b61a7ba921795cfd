/*
 * Suspending contract for payment methods, order submission and confirmation, and card signing,
 * each returning a Result wrapper.
 */
package com.ralvilix.core.domain.order.payment

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType

interface PaymentRepository {
    suspend fun getPayMethods(): Result<List<PaymentType>>
    suspend fun initPayMethod(paymentTypes: List<PaymentType>): Result<Boolean>
    /**
     * Looks up an order by id; the Order inside the Result may be null.
     */
    suspend fun getConfirmedOrderDetails(orderId:String): Result<Order?>
    suspend fun submitCODOrder(): Result<Order?>
    suspend fun submitLoyaltyOrder(): Result<Order?>
    suspend fun getSignedCardData(card: Card) : Result<SignedCardResponse?>
}
