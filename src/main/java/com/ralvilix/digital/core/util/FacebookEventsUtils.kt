/*
 * Turns products, baskets and orders into Facebook App Events parameter bundles and sends them
 * through one logger created from the context. Every public method starts from getProductBundle,
 * adds keys for its event and logs the result. The currency string from resources goes into each
 * bundle and, for purchases, must be an ISO 4217 code for Currency.getInstance to accept it.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import android.os.Bundle
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.api.shop.basket.BasketResponse
import com.ralvilix.digital.core.model.customer.Order
import com.ralvilix.digital.core.model.product.Product
import com.ralvilix.digital.core.util.FirebaseUtils.Dimension
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

class FacebookEventsUtils(context: Context) {
    private var logger = AppEventsLogger.newLogger(context)
    private val currency = context.resources.getString(R.string.currency_label)


    private fun logECommerceEvent(eventName: String, eCommerceBundle: Bundle) {
        logger.logEvent(eventName, eCommerceBundle)
    }

    fun logViewedContentEvent(product: Product, dimension: String? = Dimension.NORMAL) {
        val bundle = getProductBundle(product, dimension)
        logECommerceEvent("fb_mobile_content_view", bundle)
    }

    fun logAddedToCartEvent(product: Product, qty: Int, dimension: String = Dimension.NORMAL) {
        val bundle = getProductInBasketBundle(product, qty, dimension)
        logECommerceEvent("fb_mobile_add_to_cart", bundle)
    }

    fun logInitiatedCheckoutEvent(basket: BasketResponse?, step: Long, option: String? = null, dimension: String = Dimension.NORMAL) {
        // A null basket logs nothing; otherwise the basket must hold at least one product, and
        // only the first product describes the event.
        if (basket == null) return
        val products = Order(basket).productList ;

        val bundle = getProductBundle(products[0], dimension)
        bundle.putLong(STEP, step)
        option?.let {bundle.putString("fb_payment_info_available", option)}
        bundle.putString(DIMENSION, dimension)
        logger.logEvent("fb_mobile_initiated_checkout", bundle)
    }

    fun logPurchases(order: Order, dimension: String = Dimension.NORMAL) {
        val bundle = getProductBundle(order.productList[0], dimension)
        // fb_num_items counts list entries, not unit quantities.
        bundle.putInt("fb_num_items", order.productList.size)
        bundle.putString("fb_order_id", order.number)
        bundle.putDouble("TAX", order.tax)
        bundle.putDouble("SHIPPING", order.shippingTotal)
        // Going through toString keeps the decimal form: a total of 12.3 becomes BigDecimal 12.3
        // rather than the binary expansion of the double.
        logger.logPurchase(BigDecimal(order.total.toString()), Currency.getInstance(currency), bundle)
    }

    private fun getProductInBasketBundle(_product: Product, quantity: Int? = null, dimension: String = Dimension.NORMAL): Bundle {
        val bundle = getProductBundle(_product, dimension)
        // A null quantity falls back to the product's own quantity.
        bundle.putInt("fb_num_items", quantity ?: _product.quantity)
        return bundle;
    }

    private fun getProductBundle(product: Product, dimension: String? ): Bundle {
        val bundle = Bundle()
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, product.id)
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Product")
        bundle.putString("fb_product_category", "NA")
        bundle.putDouble(AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM, product.sellingPrice)
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency)
        // A null dimension is stored as a null string value under the key.
        bundle.putString(DIMENSION, dimension)
        return bundle
    }

    companion object {
        const val DIMENSION = "dimension"
        const val STEP = "Checkout_step"
    }
}
