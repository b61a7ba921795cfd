/*
 * Declares the Retrofit endpoints for the cart, coupons, loyalty points, shipping details, payment
 * method and store lookup. Each call is a suspend function that returns the server payload wrapped
 * in MozComResponseEntity. Query values marked encoded are sent as given, so callers must
 * percent-encode reserved characters in locale, coupon code and payment method themselves.
 */
package com.ralvilix.core.data.order

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.model.OrderItem
import com.ralvilix.core.data.order.model.OrderResponse
import com.ralvilix.core.data.order.model.OrderWithCouponResponse
import com.ralvilix.core.data.order.model.ShipmentRequestBody
import com.ralvilix.core.data.store.model.StoreResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OrderApi {

    @GET("/api/v1/orders/cart")
    suspend fun getBasket(@Query("locale", encoded = true) locale: String): MozComResponseEntity<OrderResponse>

    @POST("/api/v1/orders/cart/item")
    suspend fun addToBasket(
        @Body body: OrderItem,
        @Query("locale", encoded = true) locale: String
    ): MozComResponseEntity<OrderResponse>

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP form with hasBody is
     * used to send the item being removed.
     */
    @HTTP(method = "DELETE", path = "/api/v1/orders/cart/item", hasBody = true)
    suspend fun deleteFromBasket(
        @Query("locale", encoded = true) locale: String,
        @Body body: OrderItem
    ): MozComResponseEntity<OrderResponse>

    /**
     * Uses the same generic form as the delete call to send the item and its new quantity.
     */
    @HTTP(method = "PATCH", path = "/api/v1/orders/cart/item/quantity", hasBody = true)
    suspend fun updateBasketItemQuantity(
        @Query("locale", encoded = true) locale: String,
        @Body body: OrderItem
    ): MozComResponseEntity<OrderResponse>

    @POST("/api/v1/orders/coupon")
    suspend fun applyCoupon(
        @Query("couponCode", encoded = true) couponCode: String
    ): MozComResponseEntity<OrderWithCouponResponse>

    /**
     * The points value goes into the URL path as text; unlike the query values it is not marked
     * encoded, so Retrofit encodes it.
     */
    @POST("/api/v1/orders/apply-loyalty/points/{points}")
    suspend fun applyLoyaltyPoints(@Path("points") points: String): MozComResponseEntity<OrderResponse>

    @HTTP(method = "DELETE", path = "/api/v1/orders/coupon", hasBody = false)
    suspend fun removeCoupon(
        @Query("couponCode", encoded = true) couponCode: String
    ): MozComResponseEntity<OrderWithCouponResponse>

    @PATCH("/api/v1/orders/shipping-details")
    suspend fun updateShipmentDetails(
        @Body body: ShipmentRequestBody
    ): MozComResponseEntity<OrderResponse>

    @PATCH("/api/v1/orders/selected/payment-method")
    suspend fun updatePaymentMethod(
        @Query("paymentMethod", encoded = true) paymentMethod: String
    ): MozComResponseEntity<OrderResponse>

    /**
     * The path ends in the literal segment All, with no parameter.
     */
    @GET("/api/v1/orders/stores/All")
    suspend fun getStores(): MozComResponseEntity<List<StoreResponse>>

    @GET("/api/v1/stores/cnc/product/{productId}/sku/{skuId}")
    suspend fun getProductStores(
        @Path("productId") productId: String,
        @Path("skuId") skuId: String
    ): MozComResponseEntity<List<StoreResponse>>

    /**
     * These constants repeat paths from the annotations above, so changing an annotation path does
     * not update them.
     */
    companion object {
        const val BASKET_API = "/api/v1/orders/cart"
        const val ORDER_API = "/api/v1/orders"
    }
}
