/*
 * Declares the Retrofit endpoints for the payment step of an order, each a suspend call whose
 * result is wrapped in MozComResponseEntity. The paths begin with "/", so Retrofit resolves them
 * against the host root of the base URL.
 */
package com.ralvilix.core.data.order.payment

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.model.OrderResponse
import com.ralvilix.core.data.order.payment.model.InitPayRequest
import com.ralvilix.core.data.order.payment.model.InitPayResponse
import com.ralvilix.core.data.order.payment.model.PayCardRequestBody
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface PaymentApi {
  @POST("/api/v1/orders/initiate-payment")
  suspend fun initPayment(@Body body: InitPayRequest): MozComResponseEntity<InitPayResponse>

  @GET("/api/v1/organization/payment-methods")
  suspend fun getPaymentMethods(): MozComResponseEntity<List<String>>

  @POST("/api/v1/orders/payment/signed-data")
  suspend fun getSignedCardData(@Body body: PayCardRequestBody): MozComResponseEntity<SignedCardResponse>

  /**
   * Neither this call nor submitCODOrder sends a body or a parameter, so the request carries
   * nothing but its method and path.
   */
  @PUT("/api/v1/orders/submission")
  suspend fun submitOrderWithLoyalty(): MozComResponseEntity<OrderResponse>

  @POST("/api/v1/orders/cod/submit-order")
  suspend fun submitCODOrder(): MozComResponseEntity<OrderResponse>

  /**
   * Retrofit substitutes orderId into the {orderId} segment and URL-encodes it by default.
   */
  @GET("/api/v1/orders/confirmed/{orderId}")
  suspend fun getConfirmedOrderDetails(@Path("orderId") orderId: String): MozComResponseEntity<OrderResponse>

}
