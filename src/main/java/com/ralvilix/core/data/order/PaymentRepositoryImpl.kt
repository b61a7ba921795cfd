/*
 * Adapts PaymentApi calls to the domain PaymentRepository contract by turning each network
 * response into a Result. Every method has the same shape: call one endpoint, take responseData
 * only when isSuccess is true, map it with the matching mapper, and otherwise build an ApiError
 * from the response's error and messages. Anything thrown by the call or by a mapper is logged and
 * passed to NetworkRequestFactory.handleException, which supplies the returned Result. The class
 * keeps no state between calls beyond its injected api and mappers.
 */
package com.ralvilix.core.data.order

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.payment.PaymentApi
import com.ralvilix.core.data.order.payment.model.InitPayMapper
import com.ralvilix.core.data.order.payment.model.InitPayRequest
import com.ralvilix.core.data.order.payment.model.PayCardRequestBody
import com.ralvilix.core.data.order.payment.model.PayTypeMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.order.payment.PaymentRepository
import com.orhanobut.logger.Logger

/**
 * The shared OrderMapper serves every method that returns an Order, while initPayMapper,
 * signedCardMapper and payTypeMapper each serve a single method.
 */
class PaymentRepositoryImpl(
    private val paymentApi: PaymentApi,
    private val mapper: OrderMapper,
    private val initPayMapper: InitPayMapper,
    private val signedCardMapper: SignedCardMapper,
    private val payTypeMapper: PayTypeMapper
) : PaymentRepository {

    /**
     * Payment types go to the server as their toString() values, so the wire format is whatever
     * PaymentType's toString produces.
     */
    override suspend fun initPayMethod(paymentTypes: List<PaymentType>): Result<Boolean> {
        return try {
            val response =
                paymentApi.initPayment(InitPayRequest(paymentTypes.map { it.toString() }))
            // A response marked successful but with null responseData still takes the error
            // branch, so a Success needs both the flag and a body.
            val data =
                if (response.isSuccess) response.responseData else null
            // The error code falls back to "DEFAULT_ERROR" when error is null, and the message
            // prefers the first entry of messages, then error, then "Error string"; for example,
            // error null with messages ["Declined"] gives ApiError("DEFAULT_ERROR", "Declined").
            if (data != null) Result.Success(initPayMapper.map(data))
            else Result.Error(
                ApiError(
                    response.error ?: "DEFAULT_ERROR",
                    response.messages?.get(0) ?: response.error ?: "Error string"
                )
            )
        } catch (exception: Throwable) {
            // The exception is logged before it is converted, so the stack trace is recorded even
            // though callers only see the Result.
            Logger.e(exception, " <- Exception")
            NetworkRequestFactory.handleException(exception)
        }
    }

    /**
     * Takes no arguments and sends none, and the response body is mapped to a domain Order through
     * the shared OrderMapper.
     */
    override suspend fun submitCODOrder(): Result<Order> {
        return try {
            val response =
                paymentApi.submitCODOrder()
            val data =
                if (response.isSuccess) response.responseData else null
            if (data != null) Result.Success(mapper.map(data))
            else Result.Error(
                ApiError(
                    response.error ?: "DEFAULT_ERROR",
                    response.messages?.get(0) ?: response.error ?: "Error string"
                )
            )
        } catch (exception: Throwable) {
            Logger.e(exception, " <- Exception")
            NetworkRequestFactory.handleException(exception)
        }
    }

    /**
     * Differs from submitCODOrder only in the endpoint it calls, and both go through the same
     * OrderMapper and the same error handling.
     */
    override suspend fun submitLoyaltyOrder(): Result<Order> {
        return try {
            val response =
                paymentApi.submitOrderWithLoyalty()
            val data =
                if (response.isSuccess) response.responseData else null
            if (data != null) Result.Success(mapper.map(data))
            else Result.Error(
                ApiError(
                    response.error ?: "DEFAULT_ERROR",
                    response.messages?.get(0) ?: response.error ?: "Error string"
                )
            )
        } catch (exception: Throwable) {
            Logger.e(exception, " <- Exception")
            NetworkRequestFactory.handleException(exception)
        }
    }

    /**
     * A blank card id marks a card not yet stored, so it is sent with newCard true and a null
     * savedCardId. For example, id "" gives newCard=true and savedCardId=null, while id "c1" gives
     * newCard=false and savedCardId="c1".
     */
    override suspend fun getSignedCardData(card: Card): Result<SignedCardResponse> {
        return try {
            // saveCard and nameOnCard are passed through unchanged whether or not the card is
            // already stored.
            val response =
                paymentApi.getSignedCardData(
                    PayCardRequestBody(
                        cardHolderName = card.nameOnCard,
                        newCard = card.id.isBlank(),
                        saveCard = card.saveCard,
                        savedCardId = card.id.ifBlank { null }
                    )
                )
            val data =
                if (response.isSuccess) response.responseData else null
            if (data != null) Result.Success(signedCardMapper.map(data))
            else Result.Error(
                ApiError(
                    response.error ?: "DEFAULT_ERROR",
                    response.messages?.get(0) ?: response.error ?: "Error string"
                )
            )
        } catch (exception: Throwable) {
            Logger.e(exception, " <- Exception")
            NetworkRequestFactory.handleException(exception)
        }
    }

    /**
     * orderId is forwarded to the API without any check, so a blank id reaches the server as is.
     */
    override suspend fun getConfirmedOrderDetails(orderId: String): Result<Order> =
        try {
            val response =
                paymentApi.getConfirmedOrderDetails(orderId)
            val data =
                if (response.isSuccess) response.responseData else null
            if (data != null) Result.Success(mapper.map(data))
            else Result.Error(
                ApiError(
                    response.error ?: "DEFAULT_ERROR",
                    response.messages?.get(0) ?: response.error ?: "Error string"
                )
            )
        } catch (exception: Throwable) {
            Logger.e(exception, " <- Exception")
            NetworkRequestFactory.handleException(exception)
        }

    /**
     * Returns the same List of PaymentType that initPayMethod accepts, although nothing in this
     * class calls one from the other.
     */
    override suspend fun getPayMethods(): Result<List<PaymentType>> {

        return try {
            val response =
                paymentApi.getPaymentMethods()
            val data =
                if (response.isSuccess) response.responseData else null
            if (data != null) Result.Success(payTypeMapper.map(data))
            else Result.Error(
                ApiError(
                    response.error ?: "DEFAULT_ERROR",
                    response.messages?.get(0) ?: response.error ?: "Error string"
                )
            )
        } catch (exception: Throwable) {
            Logger.e(exception, " <- Exception")
            NetworkRequestFactory.handleException(exception)
        }
    }

}
