/*
 * Defines one typed user property per value the app reports. Each pairs a fixed key from the
 * Firebase user-property constants with a string value the caller supplies. Every class here lists
 * only the Firebase provider, so the Firebase provider's setUserProperty accepts them and the
 * Facebook provider's provider check skips them.
 */
package com.ralvilix.core.utils.analytics.property

import com.ralvilix.core.utils.analytics.base.AnalyticsProperty
import com.ralvilix.core.utils.analytics.base.AnalyticsProvider
import com.ralvilix.core.utils.analytics.constants.FirebaseAnalyticsConstants

object AppProperty {

    /**
     * The constructor argument is passed straight to the base class as the property value and is
     * not kept as a field of the subclass.
     */
    class Locale(locale: String) : AnalyticsProperty(
        FirebaseAnalyticsConstants.USERPROPERTY.LOCALE.property,
        locale, listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    class UserID(userId: String) : AnalyticsProperty(
        FirebaseAnalyticsConstants.USERPROPERTY.USER_ID.property,
        userId, listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    class LoginStatus(loginStatus: String) : AnalyticsProperty(
        FirebaseAnalyticsConstants.USERPROPERTY.LOGIN_STATUS.property,
        loginStatus, listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    class PaymentMethod(paymmetMethod: String) : AnalyticsProperty(
        FirebaseAnalyticsConstants.USERPROPERTY.PAYMENT_METHOD.property,
        paymmetMethod, listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    class ShippingMethod(shippingMethod: String) : AnalyticsProperty(
        FirebaseAnalyticsConstants.USERPROPERTY.SHIPPING_METHOD.property,
        shippingMethod, listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    class StoreName(storeName: String) : AnalyticsProperty(
        FirebaseAnalyticsConstants.USERPROPERTY.STORE_NAME.property,
        storeName, listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    class OutOfStock(outOfStock: String) : AnalyticsProperty(
        FirebaseAnalyticsConstants.USERPROPERTY.OUT_OF_STOCK.property,
        outOfStock, listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    /**
     * Points arrive as a String, so the caller must format the number, and the Firebase provider
     * sends the value through toString.
     */
    class LoyaltyPoints(loyaltyPoints: String) : AnalyticsProperty(
        FirebaseAnalyticsConstants.USERPROPERTY.LOYALTY_POINTS.property,
        loyaltyPoints, listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )
}
