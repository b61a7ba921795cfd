/*
 * Defines the order and cart analytics events, each a subclass of AnalyticsEvent given an event
 * name, a parameter map and the providers that should receive it. Private bundle helpers build
 * these maps: they start from a base map from FirebaseUtil or FacebookUtil and then add or
 * overwrite order-level keys. When the base map is null, the helper returns null, so the event
 * carries no parameters rather than a partial set. Events whose maps are built inline take their
 * values directly from the constructor arguments.
 */
package com.ralvilix.watsons.presentation.order.analytics

import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.analytics.base.AnalyticsEvent
import com.ralvilix.core.utils.analytics.base.AnalyticsProvider
import com.ralvilix.core.utils.analytics.util.FacebookUtil
import com.ralvilix.core.utils.analytics.util.FirebaseUtil
import com.ralvilix.digital.core.util.extension.safeGet

object OrderEvents {

    private fun shippingInfoBundle(
        order: Order,
        storeName: String,
        currency: String
    ): Map<String, Any?>? {
        // A null base map ends the helper at once, so none of the keys below are added.
        val map = FirebaseUtil.getOrderBundleMap(order)?.toMutableMap() ?: return null
        map["value"] = order.orderTotal
        map["currency"] = currency
        map["store_name"] = storeName.safeGet()
        // CNC maps to "store collect", HD maps to "home delivery", and any other fulfillment type
        // maps to "NA".
        map["shipping_tier"] = when (order.selectedFulfillmentType) {
            FulfillmentType.CNC -> "store collect"
            FulfillmentType.HD -> "home delivery"
            else -> {
                "NA"
            }
        }
        return map
    }

    private fun paymentInfoBundle(
        order: Order,
        currency: String,
        paymentType: String,
        paymentMethod: String
    ): Map<String, Any?>? {
        val map = FirebaseUtil.getOrderBundleMap(order)?.toMutableMap() ?: return null
        map["value"] = order.orderTotal
        map["currency"] = currency
        map["payment_method"] = paymentMethod
        // OrderAnalyticsLogger passes the card-type string here when it finds one; otherwise this
        // equals payment_method.
        map["payment_type"] = paymentType
        return map
    }

    /**
     * PurchaseEvent and PurchaseEccomerceEvent both use this map. Here the affiliation is a fixed
     * string, and transaction_id is the order number.
     */
    private fun purchaseBundle(
        order: Order,
        loyaltyEarned: String,
        currency: String
    ): Map<String, Any?>? {
        val map = FirebaseUtil.getOrderBundleMap(order)?.toMutableMap() ?: return null
        map["currency"] = currency
        map["value"] = order.orderTotal
        map["affiliation"] = "GoogleStore"
        map["LOYALTY_EARNED"] = loyaltyEarned
        map["shipping"] = order.deliveryCost
        map["tax"] = order.vatTotal
        map["transaction_id"] = order.orderNo
        return map
    }

    private fun purchaseConfirmedFacebookBundle(
        order: Order,
        currency: String
    ): Map<String, Any?>? {

        // The base map comes from the first product only, so productList must be non-empty or
        // first() throws; the order-level keys below are then added on top.
        return FacebookUtil.getProductBundle(order.productList.first(), currency)
            ?.toMutableMap()?.apply {
                this["fb_content_id"] = order.orderNo
                this["fb_currency"] = currency
                // This is the number of product lines, not the sum of their quantities.
                this["fb_num_items"] = order.productList.size
                this["SHIPPING"] = order.deliveryCost
                // Building from the string form keeps the value as it prints: a total printing as
                // 0.1 becomes exactly 0.1, not the long binary expansion.
                this["_valueToSum"] = java.math.BigDecimal(order.orderTotal.toString())
                this["TAX"] = order.vatTotal
            }
    }

    private fun viewCartBundle(
        product: List<Product>,
        currency: String,
        totalValue: String
    ): Map<String, Any?>? {
        // Here the base map comes from the whole product list, and the value is the caller's
        // pre-formatted total string.
        val map = FirebaseUtil.getProductsBundle(product)?.toMutableMap() ?: return null
        map["currency"] = currency
        map["value"] = totalValue
        return map
    }

    class ShippingInfo(order: Order, storeName: String, currency: String) : AnalyticsEvent(
        "add_shipping_info",
        shippingInfoBundle(order, storeName, currency), listOf(
            AnalyticsProvider.ANALYTICS_FIREBASE
        )
    )

    class PaymentInfo(
        order: Order,
        currency: String,
        paymentType: String,
        paymentMethod: String
    ) : AnalyticsEvent(
        "add_payment_info",
        paymentInfoBundle(order, currency, paymentType, paymentMethod),
        listOf(
            AnalyticsProvider.ANALYTICS_FIREBASE
        )
    )

    /**
     * fb_success is a constant 1, and payment availability is reported as the PaymentType's string
     * form.
     */
    class PaymentInfoFacebook(paymentType: PaymentType) : AnalyticsEvent(
        "fb_mobile_add_payment_info", mapOf(
            "fb_success" to 1,
            "fb_payment_info_available" to paymentType.toString(),
        ),
        listOf(
            AnalyticsProvider.ANALYTICS_FACEBOOK
        )
    )

    class PurchaseEvent(
        order: Order,
        loyaltyEarned: String,
        currency: String
    ) : AnalyticsEvent(
        "purchase", purchaseBundle(order, loyaltyEarned, currency),
        listOf(
            AnalyticsProvider.ANALYTICS_FIREBASE
        )
    )

    class PurchaseEccomerceEvent(
        order: Order,
        loyaltyEarned: String,
        currency: String
    ) : AnalyticsEvent(
        "ecommerce_purchase", purchaseBundle(order, loyaltyEarned, currency),
        listOf(
            AnalyticsProvider.ANALYTICS_FIREBASE
        )
    )

    /**
     * Only Facebook receives this event, and its parameters come from
     * purchaseConfirmedFacebookBundle, which needs a non-empty product list.
     */
    class PurchaseConfirmedFaceBook(
        order: Order,
        loyaltyEarned: String,
        currency: String
    ) : AnalyticsEvent(
        "fb_mobile_purchase", purchaseConfirmedFacebookBundle(order, currency),
        listOf(
            AnalyticsProvider.ANALYTICS_FACEBOOK
        )
    )

    /**
     * ORDER_ID comes from the order number, and VIEW_CONFIRMATION carries the screen name.
     */
    class OrderConfirmation(
        order: Order, loyaltyEarned: String, screenName: String, screenClass: String
    ) : AnalyticsEvent(
        "ORDER_CONFIRMATION", mapOf(
            "LOYALTY_EARNED" to loyaltyEarned,
            "ORDER_ID" to order.orderNo,
            "VIEW_CONFIRMATION" to screenName
        ),
        listOf(
            AnalyticsProvider.ANALYTICS_FIREBASE
        )
    )

    class ViewCartEvent(
        product: List<Product>,
        currency: String,
        totalValue: String
    ) : AnalyticsEvent(
        "view_cart",
        viewCartBundle(product, currency, totalValue), listOf(
            AnalyticsProvider.ANALYTICS_FIREBASE
        )
    )

    /**
     * Here the single product's bundle is nested under "items" rather than merged into the
     * top-level map, and the value is the subtotal string computed by the logger.
     */
    class RemoveFromCart(
        product: Product,
        currency: String,
        totalValue: String
    ) : AnalyticsEvent(
        "remove_from_cart", mapOf(
            "items" to FirebaseUtil.getProductBundle(product),
            "currency" to currency,
            "value" to totalValue
        ),
        listOf(
            AnalyticsProvider.ANALYTICS_FIREBASE
        )
    )
}
