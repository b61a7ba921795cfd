/*
 * Sends analytics events to Firebase Analytics, either from a caller's own event name and Bundle
 * or from helpers that build fixed event names and parameter sets. Ecommerce events share two
 * builders: getProductBundle turns one Product into an item Bundle, and getOrderBundle wraps an
 * Order's total, currency, item bundles and coupons. The checkout and purchase helpers then add
 * step-specific keys to that order bundle. The currency label is read from resources once, at
 * construction, and reused for every event that carries a currency.
 */
package com.ralvilix.core.utils

import android.content.Context
import android.os.Bundle
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.core.util.extension.safeGet
import com.ralvilix.watsons.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

class FirebaseEventLogger(context: Context, private val firebaseAnalytics: FirebaseAnalytics) {
    /**
     * Read once from the Context's resources, so this instance keeps the label it started with.
     */
    private val currency = context.resources.getString(R.string.currency_label)
    fun trackEvent(eventName: String, paramBundle: Bundle) {
        firebaseAnalytics.logEvent(eventName, paramBundle)
    }

    fun setUserProperty(propertyName: String, propertyVal: String) {
        firebaseAnalytics.setUserProperty(propertyName, propertyVal)
    }

    fun logSearchTerm(searchTerm: String) {
        firebaseAnalytics.logEvent("Search") {
            param("search_term", searchTerm)
            param("content_type", "Search")
        }
    }

    fun logCustomEvent(category: String, action: String, label: String? = null) {
        firebaseAnalytics.logEvent("custom_event") {
            param("event_category", category)
            param("event_action", action)
            // The label key is left out entirely when no label is given, rather than sent empty.
            label?.let {
                param("event_label", it)
            }
        }
    }

    fun logScreenView(screenName: String?, screenClass: String) {
        firebaseAnalytics.logEvent("screen_view") {
            param("screen_name", screenName.safeGet())
            param("screen_class", screenClass)
        }
    }

    fun logLoginEvent(sessionType: SessionType) {
        firebaseAnalytics.logEvent("login") {
            // USER sessions are reported with the fixed method "Email"; any other session type
            // sends its own value string.
            if (sessionType == SessionType.USER) {
                param("method", "Email")
            } else {
                param("method", sessionType.value)
            }
        }
    }

    fun logSingUpMethod(signupMethod: String) {
        firebaseAnalytics.logEvent("SignUpMethod") {
            param("SignUpMethod", signupMethod)
        }
    }

    fun logNewsLetterSignup(isNewsLetterSignedUp: Boolean) {
        firebaseAnalytics.logEvent("NewsletterSignUp") {
            param("NewsletterSignUp", if (isNewsLetterSignedUp) "Yes" else "No")
        }
    }

    fun logSelectContent(contentType: String, itemId: String) {
        firebaseAnalytics.logEvent("select_content") {
            param("content_type", contentType)
            param("item_id", itemId)
        }
    }

    fun logContentType(contentType: String) {
        firebaseAnalytics.logEvent("ContentType") {
            param("content_type", contentType)
        }
    }

    fun logSelectItem(product: Product) {
        firebaseAnalytics.logEvent("select_item") {
            param("items", getProductBundle(product))
            // The first parent category serves as both list name and list id, and a product with
            // no parent categories sends "NA" for both.
            param(
                "item_list_name",
                if (product.parentCategories.isEmpty()) "NA" else product.parentCategories.first()
            )
            param(
                "item_list_id",
                if (product.parentCategories.isEmpty()) "NA" else product.parentCategories.first()
            )
        }
    }

    fun logViewItem(product: Product) {
        firebaseAnalytics.logEvent("view_item") {
            param("items", getProductBundle(product))
            param("currency", currency)
        }
    }

    fun logAddToCart(product: Product, quantity: Int) {
        firebaseAnalytics.logEvent("add_to_cart") {
            param("currency", currency)
            // Quantity reaches the item bundle only when positive, because getProductBundle drops
            // it for zero or less; value is product.subTotalPrice as is, not computed here from
            // quantity.
            param("items", getProductBundle(product, quantity))
            param("value", product.subTotalPrice)
        }
    }

    fun logBeginCheckout(order: Order) {
        firebaseAnalytics.logEvent("begin_checkout", getOrderBundle(order))
    }

    /**
     * Logs two events from two bundles built fresh from the order, so shipping_tier never appears
     * in checkout_progress; there the shipping tier is checkout step 2, sent as checkout_option.
     */
    fun logShippingInfo(order: Order, shippingTier: String) {
        val bundle = getOrderBundle(order)
        bundle.putString("shipping_tier", shippingTier)
        bundle.putString("shipping_tier", shippingTier)
        firebaseAnalytics.logEvent("add_shipping_info", bundle)

        val bundle2 = getOrderBundle(order)
        bundle2.putLong("checkout_step", 2)
        bundle2.putString("checkout_option", shippingTier)
        firebaseAnalytics.logEvent("checkout_progress", bundle2)
    }

    /**
     * Same two-event pattern as logShippingInfo, with the payment type recorded as checkout step
     * 3.
     */
    fun logPayInfo(order: Order, paymentType: String) {
        val bundle = getOrderBundle(order)
        bundle.putString("payment_type", paymentType)
        firebaseAnalytics.logEvent("add_payment_info", bundle)

        val bundle2 = getOrderBundle(order)
        bundle2.putLong("checkout_step", 3)
        bundle2.putString("checkout_option", paymentType)
        firebaseAnalytics.logEvent("checkout_progress", bundle2)
    }

    /**
     * One bundle (order fields plus transaction id, tax, shipping, fulfilment type and fixed
     * affiliation and dimension1 values) is logged twice, as "ecommerce_purchase" and as
     * "purchase".
     */
    fun logPurchases(order: Order) {
        val bundle = getOrderBundle(order)
        bundle.putString("transaction_id", order.orderNo)
        bundle.putString("affiliation", "Mobile-Android")
        bundle.putDouble("tax", order.vatTotal)
        bundle.putDouble("shipping", order.deliveryCost)
        bundle.putString("checkout_option", order.selectedFulfillmentType.toString())
        bundle.putString("dimension1", "Normal")
        firebaseAnalytics.logEvent("ecommerce_purchase", bundle)
        firebaseAnalytics.logEvent("purchase", bundle)
    }

    /**
     * Common order payload: currency, orderTotal as value, and one item bundle per product
     * carrying its quantitySelected, wrapped in an ArrayList because putParcelableArrayList takes
     * one.
     */
    private fun getOrderBundle(order: Order): Bundle {
        val bundle = Bundle()
        bundle.putString("currency", currency)
        bundle.putDouble("value", order.orderTotal)
        bundle.putParcelableArrayList("items", ArrayList(order.productList.map {
            getProductBundle(
                it,
                it.quantitySelected
            )
        }))
        // Codes are joined by List.toString, so codes A and B are sent as the single string "[A,
        // B]"; the key is omitted when no coupon is applied.
        if (order.appliedCoupons.isNotEmpty()) bundle.putString(
            "coupon",
            order.appliedCoupons.map { m -> m.couponCode }.toString()
        )
        return bundle
    }

    /**
     * A quantity of 0 (the default) adds no quantity key; a positive one is stored as a Long. A
     * missing category or brand becomes "NA".
     */
    private fun getProductBundle(product: Product, quantity: Int = 0) = Bundle().apply {
        putString("item_id", product.productId)
        putString("item_name", product.productName)
        putString("item_category", if (product.parentCategories.isEmpty()) "NA" else product.parentCategories.first())
        putString("item_brand", product.brandName ?: "NA")
        putDouble("price", product.salePrice)
        if (quantity > 0) putLong("quantity", quantity.toLong())
    }
}
