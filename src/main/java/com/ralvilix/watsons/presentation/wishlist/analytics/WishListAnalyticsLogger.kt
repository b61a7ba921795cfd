/*
 * Turns wishlist actions into Firebase-only analytics events and hands each one to
 * AnalyticsService.log. Each event carries a parameter map of product bundles, the currency label
 * and a money value taken from subTotalPrice. Both events share the one currency string resolved
 * when the logger is built.
 */
package com.ralvilix.watsons.presentation.wishlist.analytics

import android.content.Context
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.analytics.AnalyticsService
import com.ralvilix.core.utils.analytics.base.AnalyticsEvent
import com.ralvilix.core.utils.analytics.base.AnalyticsProvider
import com.ralvilix.core.utils.analytics.constants.FirebaseAnalyticsConstants.Events.AddToWishList
import com.ralvilix.core.utils.analytics.constants.FirebaseAnalyticsConstants.Events.ViewWishList
import com.ralvilix.core.utils.analytics.constants.NAV
import com.ralvilix.core.utils.analytics.util.FirebaseUtil
import com.ralvilix.watsons.R

/**
 * Sends wishlist events to analytics, with the currency label read once from resources.
 */
class WishListAnalyticsLogger(
    private val service: AnalyticsService,
    context: Context
) {

    /**
     * Resolved once in the constructor, so every event uses the label from the resources the
     * logger was built with.
     */
    private val currency = context.resources.getString(R.string.currency_label)

    fun addToWishList(product: Product) {
        // The single product goes in a one-element list under ITEMS, and its subTotalPrice alone
        // is the event value.
        service.log(
            AnalyticsEvent(
                AddToWishList.EVENT,
                mapOf(
                    AddToWishList.Params.ITEMS to arrayListOf(FirebaseUtil.getProductBundle(product)),
                    AddToWishList.Params.CURRENCY to currency,
                    AddToWishList.Params.VALUE to product.subTotalPrice
                ),
                listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
            )
        )
    }

    fun viewWishListEvent(products: List<Product>) {
        // The products bundle map comes first in the plus, so a key it shares with CURRENCY, VALUE
        // or TYPE takes the second map's value. VALUE sums subTotalPrice over the list: 12.5 and
        // 7.5 give 20.0, and an empty list gives zero.
        service.log(
            AnalyticsEvent(
                ViewWishList.EVENT,
                FirebaseUtil.getProductsBundle(products) + mapOf(
                    ViewWishList.Params.CURRENCY to currency,
                    ViewWishList.Params.VALUE to products.sumOf { it.subTotalPrice },
                    ViewWishList.Params.TYPE to NAV.Wishlist
                ),
                listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
            )
        )
    }
}
