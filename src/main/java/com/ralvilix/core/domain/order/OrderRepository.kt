/*
 * Declares suspending basket, coupon, loyalty, payment and store operations. Every one returns a
 * Result wrapping an Order, an OrderWithCoupon or a Store list, so callers must run them from a
 * coroutine and unwrap success or failure.
 */
package com.ralvilix.core.domain.order

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.OrderWithCoupon
import com.ralvilix.core.domain.product.model.Product

interface OrderRepository {

    suspend fun updateShipment(order: Order): Result<Order>

    suspend fun updateBasketItemQuantity(product: Product, quantity: Int): Result<Order>

    suspend fun getProductStores(productId: String, skuId: String): Result<List<Store>>

    suspend fun applyCoupon(couponCode: String): Result<OrderWithCoupon>

    suspend fun addToBasket(product: Product, quantity: Int): Result<Order>

    /**
     * Callers that omit locale get the default "en_AE", as getBasket does.
     */
    suspend fun removeFromBasket(product: Product, locale: String = "en_AE"): Result<Order>

    suspend fun getStores(): Result<List<Store>>

    suspend fun getBasket(locale: String = "en_AE"): Result<Order>

    suspend fun removeCoupon(couponCode: String): Result<OrderWithCoupon>

    /**
     * Points are passed as a String, not a number.
     */
    suspend fun applyLoyaltyPoints(points: String): Result<Order>

    suspend fun updatePayment(paymentMethod: String): Result<Order>

}
