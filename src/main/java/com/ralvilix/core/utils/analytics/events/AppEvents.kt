/*
 * Defines each analytics event as a class whose constructor turns domain data into an event name,
 * a parameter map and a provider list for AnalyticsEvent. Firebase and Facebook versions of one
 * action are separate classes, so a caller sends both when both should record it. FirebaseUtil and
 * FacebookUtil flatten products and orders, and the session type becomes a method label. Nothing
 * is kept between events; each instance holds only what its constructor built.
 */
package com.ralvilix.core.utils.analytics.events

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.core.utils.analytics.base.AnalyticsEvent
import com.ralvilix.core.utils.analytics.base.AnalyticsProvider
import com.ralvilix.core.utils.analytics.util.FacebookUtil
import com.ralvilix.core.utils.analytics.util.FirebaseUtil
import com.ralvilix.digital.core.util.extension.safeGet

object AppEvents {

    /**
     * Arguments come in as name then class but go out under screen_class and screen_name.
     */
    class ScreenView(screenName: String, screenClass: String) : AnalyticsEvent(
        "screen_view",
        mapOf("screen_class" to screenClass, "screen_name" to screenName),
        listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    /**
     * A USER session is reported as method Email and any other type by its value, so
     * SessionType.USER gives {method=Email}.
     */
    class LoginEvent(sessionType: SessionType) :
        AnalyticsEvent(
            "login", if (sessionType == SessionType.USER){
                mapOf("method" to "Email")
            }else{
                mapOf("method" to sessionType.value)
            },
            listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * Same mapping as LoginEvent, but the event name and the parameter key are both SignUpMethod.
     */
    class SignUpMethod(sessionType: SessionType) :
        AnalyticsEvent(
            "SignUpMethod", if (sessionType == SessionType.USER){
                mapOf("SignUpMethod" to "Email")
            }else{
                mapOf("SignUpMethod" to sessionType.value)
            },
            listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * The product is nested as a FirebaseUtil bundle under items, and value is its subTotalPrice
     * in the given currency.
     */
    class AddToCart(product: Product, currency: String) :
        AnalyticsEvent(
            eventName = "add_to_cart",
            params = mapOf(
                "items" to FirebaseUtil.getProductBundle(product),
                "currency" to currency,
                "value" to product.subTotalPrice
            ),
            listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * Facebook counterpart of AddToCart; here FacebookUtil builds all params and also takes the
     * quantity.
     */
    class AddtoCardFacebook(product: Product, quantity: Int, currency: String) :
        AnalyticsEvent(

            eventName = "fb_mobile_add_to_cart",
            params = FacebookUtil.getProductBundle(product, currency, quantity),
            listOf(AnalyticsProvider.ANALYTICS_FACEBOOK),
        )


    class BeginCheckOut(order: Order, currency: String) :
        AnalyticsEvent(
            eventName = "begin_checkout",
            params = FirebaseUtil.getOrderBundleMap(order)?.toMutableMap()?.apply {
                put("value", order.orderTotal)
                put("currency", currency)
            },
            providers = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * Every parameter, currency included, comes from FacebookUtil.getOrderParams.
     */
    class BeginCheckOutFacebook(order: Order, currency: String) :
        AnalyticsEvent(
            eventName = "fb_mobile_initiated_checkout",
            params = FacebookUtil.getOrderParams(order, currency),
            providers = listOf(AnalyticsProvider.ANALYTICS_FACEBOOK)
        )


    /**
     * Built like AddToCart: items bundle, currency and subTotalPrice as value.
     */
    class ViewProduct(product: Product, currency: String) :
        AnalyticsEvent(
            eventName = "view_item",
            params = mapOf(
                "items" to FirebaseUtil.getProductBundle(product),
                "currency" to currency,
                "value" to product.subTotalPrice
            ),
            providers = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )
    /**
     * Uses the same FacebookUtil helper as AddtoCardFacebook, with no quantity passed.
     */
    class ViewProductFacebook(product: Product, currency: String) :
        AnalyticsEvent(
            eventName = "fb_mobile_content_view",
            params = FacebookUtil.getProductBundle(product, currency),
            listOf(AnalyticsProvider.ANALYTICS_FACEBOOK),
        )


    /**
     * Accepts any item; only the first part of the pair from getSelectedItem is sent, as
     * content_type.
     */
    class SelectedContent(item: Any) :
        AnalyticsEvent(
            eventName = "ContentType",
            params = mapOf("content_type" to FirebaseUtil.getSelectedItem(item).first),
            providers = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )




    /**
     * content_type is fixed to PDP, and one category name from AnalyticsUtil fills both
     * item_list_name and item_category.
     */
    class SelectedItem(product: Product) :
        AnalyticsEvent(
            eventName = "select_item",
            params = mapOf(
                "items" to FirebaseUtil.getProductBundle(product),
                "item_list_name" to AppAnalyticsLogger.AnalyticsUtil.getCategoryName(product),
                "item_category" to AppAnalyticsLogger.AnalyticsUtil.getCategoryName(product),
                "item_list_id" to if (product.parentCategories.isNullOrEmpty()) "NA"
                else product.parentCategories!!.first().safeGet(),
                "content_type" to "PDP"
            ),
            providers = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * The navigation name is sent as given under MAIN_NAV_NAME.
     */
    class AppMainNavEvent(nav: String) :
        AnalyticsEvent(
            "MAIN_NAV",
            mapOf("MAIN_NAV_NAME" to nav),
            listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * Three category levels go out as separate keys, passed through unchanged.
     */
    class AppItemCategory(itemCategory: String, itemCategory2: String, itemCategory3: String) :
        AnalyticsEvent(
            "ITEM_CATEGORY",
            mapOf(
                "item_category" to itemCategory,
                "item_category2" to itemCategory2,
                "item_category3" to itemCategory3
            ),
            listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * The flag becomes text: true sends Yes, false sends No.
     */
    class NewsLetterSingUp(isSignedUp: Boolean) :
        AnalyticsEvent(
            "NEWSLETTER_SIGNUP",
            mapOf("NEWSLETTER_SIGNUP" to if (isSignedUp) "Yes" else "No"),
            listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )


    /**
     * searchType is reported under content_type beside the term.
     */
    class Search( searchTerm: String, searchType: String) :
        AnalyticsEvent(
            eventName = "search",
            params = mapOf(
                "search_term" to searchTerm,
                "content_type" to searchType
            ),
            providers = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    /**
     * Sends the SKU under sku_id and the method under SHARE_METHOD.
     */
    class ShareItem(
        shareMethod: String,
        contentType: String,
        skuid: String
    ) :
        AnalyticsEvent(
            eventName = "SHARE_ITEM",
            params = mapOf("sku_id" to skuid,"SHARE_METHOD" to shareMethod),
            providers = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )

    class ErrorTypeEvent(errorValue: String, errorMessage: String) :
        AnalyticsEvent(
            eventName = "ERROR",
            params = mapOf("ERROR_VALUE" to errorValue, "ERROR_MESSAGE" to errorMessage),
            providers = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
        )


    /**
     * No provider list is passed, so providers come from AnalyticsEvent's default.
     */
    class CampaignInfo(
        product: Product,
        source: String,
        medium: String,
        campaignName: String,
        term: String
    ) : AnalyticsEvent(
        eventName = "CAMPAIGN_INFO",
        params = mapOf(
            "items" to FirebaseUtil.getProductBundle(product),
            "CAMPAIGN_SOURCE" to source,
            "CAMPAIGN_MEDIUM" to medium,
            "CAMPAIGN_PROMO_DETAILS" to campaignName,
            "TERM" to term
        )
    )

    /**
     * Also uses the default providers; only the URL key, PromotionUrl, is not snake case.
     */
    class ViewPromo(
        promoUrl: String,
        promotionName: String,
        creativeName: String,
        promotionId: String
    ) : AnalyticsEvent(
        eventName = "view_promotion",
        params = mapOf(
            "PromotionUrl" to promoUrl,
            "promotion_name" to promotionName,
            "creative_name" to creativeName,
            "promotion_id" to promotionId,
        )
    )

    /**
     * Same parameters as ViewPromo, under the name select_promotion.
     */
    class SelectPromo(
        promoUrl: String,
        promotionName: String,
        creativeName: String,
        promotionId: String
    ) : AnalyticsEvent(
        eventName = "select_promotion",
        params = mapOf(
            "PromotionUrl" to promoUrl,
            "promotion_name" to promotionName,
            "creative_name" to creativeName,
            "promotion_id" to promotionId,
        )
    )

    /**
     * Records scroll direction and SKU, again with default providers.
     */
    class ImageScroll(scrollDirection: String, product_sku_id: String) : AnalyticsEvent(
        eventName = "IMAGE_SCROLL",
        params = mapOf(
            "IMAGE_SCROLL" to scrollDirection,
            "sku_id" to product_sku_id
        )
    )

}
