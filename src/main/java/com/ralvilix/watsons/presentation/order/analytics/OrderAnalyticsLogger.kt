/*
 * Turns checkout and cart actions into analytics events, each built by OrderEvents or AppEvents
 * and sent through the injected AnalyticsService. The currency label is read from resources once,
 * at construction, and passed into every event that carries money values. Shipping and payment
 * selection also set user properties beside their events. Most actions log two events, a Firebase
 * one and a Facebook or second Firebase one, and the methods share no state beyond the currency,
 * so they can be called in any order.
 */
package com.ralvilix.watsons.presentation.order.analytics

import android.content.Context
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.analytics.AnalyticsService
import com.ralvilix.core.utils.analytics.events.AppEvents
import com.ralvilix.core.utils.analytics.property.AppProperty
import com.ralvilix.digital.core.util.extension.getEmpty
import com.ralvilix.watsons.R

class OrderAnalyticsLogger(
    private val analyticsService: AnalyticsService,
    context: Context
) {

    private val currency = context.resources.getString(R.string.currency_label)

    fun selectShippingInfo(order: Order, storeName: String = String.getEmpty()) {
        analyticsService.log(OrderEvents.ShippingInfo(order, storeName, currency))
        // The StoreName property is set only for a non-empty name, so the default empty argument
        // logs the event but sets no property.
        if (storeName.isNotEmpty()) {
            analyticsService.setUserProperty(AppProperty.StoreName(storeName))
        }
    }

    fun selectPaymentInfo(
        order: Order,
        paymentType: PaymentType,
        loyaltyPoints: Double = 0.0
    ) {

        var name = String.getEmpty()
        // Example: 50 loyalty points with a CreditCard whose cardType prints as VISA give method
        // "loyalty+CreditCard" and type "loyalty+VISA"; with no points and no card details, both
        // are "CreditCard".
        if (loyaltyPoints > 0) name = "loyalty+"
        // For card payments the card type, when known, is reported as the payment type
        var cardName: String? = null
        // As an expression, this when must cover every PaymentType.
        val method = when (paymentType) {
            PaymentType.ApplePay -> "ApplePay"
            // For CreditCard, details must be a Card or null, because the cast throws on any other
            // type.
            PaymentType.CreditCard -> "CreditCard".also {
                (paymentType.details as Card?)?.cardType?.toString()?.let { cardName = name + it }
            }
            PaymentType.COD -> "COD"
            PaymentType.Loyalty -> "Loyalty"
        }

        analyticsService.setUserProperty(
            AppProperty.PaymentMethod(name + method)
        )

        val paymentMethod = name + method
        val type = cardName ?: paymentMethod

        analyticsService.log(OrderEvents.PaymentInfo(order, currency, type, paymentMethod))
        // The Facebook event gets the raw PaymentType only, with no loyalty prefix or card type.
        analyticsService.log(OrderEvents.PaymentInfoFacebook(paymentType))
    }

    fun purchaseOrder(order: Order, loyaltyEarned: String) {
        analyticsService.log(
            OrderEvents.PurchaseEccomerceEvent(
                order,
                loyaltyEarned,
                currency = currency
            )
        )
        // Both purchase events are built from the same purchaseBundle, so they carry identical
        // parameters under different names.
        analyticsService.log(OrderEvents.PurchaseEvent(order, loyaltyEarned, currency = currency))
    }

    fun orderConfirmationEvent(
        order: Order,
        loyaltyEarned: String,
        screenName: String,
        scrrenClass: String
    ) {
        analyticsService.log(
            OrderEvents.OrderConfirmation(
                order,
                loyaltyEarned,
                screenName,
                scrrenClass
            )
        )
    }

    fun beginCheckout(order: Order) {
        analyticsService.log(AppEvents.BeginCheckOut(order, currency))
        analyticsService.log(AppEvents.BeginCheckOutFacebook(order, currency))
    }

    fun addToCart(product: Product, quantity: Int) {
        // The copy carries the chosen quantity into the event without changing the caller's
        // product.
        product.copy(quantitySelected = quantity).let {
            analyticsService.log(AppEvents.AddToCart(it, currency))
            analyticsService.log(
                AppEvents.AddtoCardFacebook(
                    it, quantity,
                    currency
                )
            )
        }
    }

    fun viewCart(product: List<Product>) {
        // An empty cart sums to zero, and the total is sent as a string.
        val totalValue = product.sumOf { it.subTotalPrice }
        analyticsService.log(OrderEvents.ViewCartEvent(product, currency, totalValue.toString()))
    }

    fun removeFromCart(product: Product) {
        analyticsService.log(
            OrderEvents.RemoveFromCart(
                product,
                currency,
                product.subTotalPrice.toString()
            )
        )
    }
}
