/*
 * Collects the event names and parameter keys logged to Firebase Analytics, plus the user-property
 * names. Each object under Events pairs one EVENT string with a Params object of keys, and a
 * caller combines them, such as Events.AddToCart.EVENT with Events.AddToCart.Params.CURRENCY, to
 * build one event. Lowercase strings such as purchase or add_to_cart follow Firebase's predefined
 * names, while uppercase ones such as OUT_OF_STOCK_ITEM are app-defined. Every value is a
 * compile-time constant that Kotlin inlines into calling code, so a changed string reaches a
 * caller only once that caller is recompiled.
 */
package com.ralvilix.core.utils.analytics.constants

sealed class FirebaseAnalyticsConstants {

    /**
     * Events is an ordinary class, but its nested objects are reached statically through it, so no
     * Events instance is needed.
     */
    class Events {

        object Purchase {
            const val EVENT = "purchase"

            object Params {
                const val TRANSACTION_ID = "transaction_id"
                const val AFFILIATION = "affiliation"
                const val VALUE = "value"
                const val CURRENCY = "currency"
                const val TAX = "tax"
                const val SHIPPING = "shipping"
                const val ITEMS = "items"
                /**
                 * Unlike the other Purchase keys, LOYALTY_EARNED is uppercase, and
                 * OrderConfirmation.Params uses the same string.
                 */
                const val LOYALTY_EARNED = "LOYALTY_EARNED"
            }

            /**
             * Purchase carries two event names, EVENT and this one, and both share the single
             * Params set above.
             */
            const val ECCOMERCE_EVENT = "ecommerce_purchase"
        }

        object ShippingInfo {
            const val EVENT = "add_shipping_info"

            object Params {
                const val VALUE = "value"
                const val CURRENCY = "currency"
                const val ITEMS = "items"
                const val SHIPPING_TIER = "shipping_tier"
                /**
                 * STORE_NAME has the same string as USERPROPERTY.STORE_NAME, so the same text can
                 * appear both as an event parameter and as a user property.
                 */
                const val STORE_NAME = "store_name"
            }
        }

        object AddPaymentInfo {
            const val EVENT = "add_payment_info"

            object Params {
                const val VALUE = "value"
                const val CURRENCY = "currency"
                const val ITEMS = "items"
                const val PAYMENT_TYPE = "payment_type"
                /**
                 * PAYMENT_TYPE and PAYMENT_METHOD are separate keys, and payment_method is also
                 * the string of USERPROPERTY.PAYMENT_METHOD.
                 */
                const val PAYMENT_METHOD = "payment_method"
            }
        }


        object ViewWishList {
            /**
             * Its EVENT string equals ViewItemList.EVENT, and both objects also define a TYPE key
             * with the string TYPE, so the event name alone does not tell them apart.
             */
            const val EVENT = "view_item_list"

            object Params {
                const val VALUE = "value"
                const val CURRENCY = "currency"
                const val ITEMS = "items"
                const val TYPE = "TYPE"

            }
        }

        object ViewItemList {
            const val EVENT = "view_item_list"
            object Params {
                const val ITEMS = "items"
                const val ITEM_CATEGORY = "item_category"
                const val ITEM_LIST_ID = "item_list_id"
                const val ITEM_LIST_NAME = "item_list_name"
                const val TYPE = "TYPE"
                /**
                 * TYPE and INDEX are the keys ViewItemList has that SelectItem.Params lacks; the
                 * other five key strings are identical in both.
                 */
                const val INDEX = "index"

                const val CONTENT_TYPE = "content_type"

            }
        }

        /**
         * ViewCart, RemoveFromCart, AddToCart, AddToWishList, ViewItem and BeginCheckout all take
         * the same three keys, value, currency and items, and differ only in EVENT.
         */
        object ViewCart {
            const val EVENT = "view_cart"
            object Params {
                const val VALUE = "value"
                const val CURRENCY = "currency"
                const val ITEMS = "items"
            }
        }

        object RemoveFromCart {
            const val EVENT = "remove_from_cart"
            object Params {
                const val VALUE = "value"
                const val CURRENCY = "currency"
                const val ITEMS = "items"
            }
        }

        object AddToCart {
            const val EVENT = "add_to_cart"
            object Params {
                const val VALUE = "value"
                const val CURRENCY = "currency"
                const val ITEMS = "items"
            }
        }

        object AddToWishList {
            const val EVENT = "add_to_wishlist"

            object Params {
                const val VALUE = "value"
                const val CURRENCY = "currency"
                const val ITEMS = "items"
            }
        }

        object NewsLetter {
            /**
             * The event name and its only parameter key are the same string.
             */
            const val EVENT = "NEWSLETTER_SIGNUP"
            object Params{
                const val NEWSLETTER_SIGNUP = "NEWSLETTER_SIGNUP"
            }
        }

        object OutOfStock {
            const val EVENT = "OUT_OF_STOCK_ITEM"
            object Params {
                /**
                 * Every key here carries an OOS_ prefix, so none equals a key string used by the
                 * other events in this file.
                 */
                const val PRICE = "OOS_PRICE"
                const val BRAND = "OOS_ITEM_BRAND"
                const val ITEM_ID = "OOS_ITEM_ID"
                const val ITEM_NAME = "OOS_ITEM_NAME"
                const val VARIANT = "OOS_ITEM_VARIANT"
                const val CATEGORY = "OOS_ITEM_CATEGORY"
            }
        }

        object ScreenView {
            const val EVENT = "screen_view"

            object Params {
                const val SCREEN_CLASS = "screen_class"
                const val SCREEN_NAME = "screen_name"
            }
        }


        object ContentType {
            /**
             * Inside Events, the name ContentType resolves to this nested object, not to the
             * ContentType annotation in the same package. It names an event whose one key is
             * content_type.
             */
            const val EVENT = "ContentType"

            object Params {
                const val CONTENT_TYPE = "content_type"
            }
        }

        object SelectItem {
            const val EVENT = "select_item"

            object Params {
                const val CONTENT_TYPE = "content_type"
                const val ITEMS ="items"
                const val ITEM_CATEGORY = "item_category"
                const val ITEM_LIST_ID = "item_list_id"
                const val ITEM_LIST_NAME = "item_list_name"
            }
        }

        object ViewItem {
            const val EVENT = "view_item"

            object Params {
                const val VALUE = "value"
                const val CURRENCY = "currency"
                const val ITEMS = "items"
            }
        }

        object BeginCheckout {
            const val EVENT = "begin_checkout"

            object Params {
                const val VALUE = "value"
                const val CURRENCY = "currency"
                const val ITEMS = "items"
            }
        }

        object ShareItem {
            const val EVENT = "SHARE_ITEM"

            object Params {
                const val CONTENT_TYPE = "content_type"
                /**
                 * SKU_ID has the same string as ImageScroll.Params.SKU_ID.
                 */
                const val SKU_ID = "sku_id"
                const val SHARE_METHOD = "SHARE_METHOD"
            }
        }

        object LOGIN {
            const val EVENT = "login"

            object Params {
                /**
                 * The constant is named SIGNIN_METHOD, but the key string it holds is method.
                 */
                const val SIGNIN_METHOD = "method"
            }
        }

        object SIGNUPMETHOD {
            /**
             * The event name and its key share the string SignUpMethod.
             */
            const val EVENT = "SignUpMethod"

            object Params {
                const val SIGNUP_METHOD = "SignUpMethod"
            }
        }
        object SelectPromotion {
            const val EVENT = "select_promotion"

            object Params {
                const val CREATIVE_NAME = "creative_name"
                const val PROMOTION_ID = "promotion_id"
                const val PROMOTION_NAME = "promotion_name"
                /**
                 * PROMOTION_URL is the only camel-case key among these snake_case promotion keys,
                 * and ViewPromotion.Params repeats the same four strings.
                 */
                const val PROMOTION_URL = "PromotionUrl"
            }
        }
        object ViewPromotion {
            const val EVENT = "view_promotion"

            object Params {
                const val CREATIVE_NAME = "creative_name"
                const val PROMOTION_ID = "promotion_id"
                const val PROMOTION_NAME = "promotion_name"
                const val PROMOTION_URL = "PromotionUrl"
            }
        }

        object CampaignInfo {
            const val EVENT = "CAMPAIGN_INFO"

            object Params {
                const val SOURCE = "CAMPAIGN_SOURCE"
                const val MEDIUM = "CAMPAIGN_MEDIUM"
                /**
                 * The constant CAMPAIGN_NAME holds the key CAMPAIGN_PROMO_DETAILS, so the constant
                 * name and the string differ.
                 */
                const val CAMPAIGN_NAME = "CAMPAIGN_PROMO_DETAILS"
                const val TERM = "TERM"
                const val ITEMS = "items"
            }
        }

        object ErrorType {
            const val EVENT = "ERROR"

            object Params {
                const val ERROR_VALUE = "ERROR_VALUE"
                const val ERROR_MESSAGE = "ERROR_MESSAGE"
            }
        }

        object ImageScroll {
            const val EVENT = "IMAGE_SCROLL"

            object Params {
                const val SKU_ID = "sku_id"
                const val IMAGE_SCROLL = "IMAGE_SCROLL"
            }
        }

        object ProductSort {
            const val EVENT = "SORT"

            object Params {
                const val PRODUCT_SORT = "PRODUCT_SORT"
                const val PRICE_SORT = "PRICE_SORT"
            }
        }

        object ProductFilter {
            const val EVENT = "FILTER"

            object Params {
                /**
                 * The constant names echo item keys used elsewhere, but the strings are
                 * FILTER_-prefixed, so ITEM_CATEGORY here is FILTER_CATEGORY rather than
                 * item_category.
                 */
                const val ITEM_CATEGORY = "FILTER_CATEGORY"
                const val PROMOTION = "FILTER_PROMOTION"
                const val ITEM_BRAND = "FILTER_BRAND"
            }

        }

        /**
         * CategoryNav, SubCategoryNav and MainNav each define exactly one key, and each key string
         * is its event name followed by _NAME.
         */
        object CategoryNav {
            const val EVENT = "CATEGORY_NAV"

            object Params {
                const val CAT_NAV = "CATEGORY_NAV_NAME"
            }
        }

        object SubCategoryNav {
            const val EVENT = "SUB_CATEGORY_NAV"

            object Params {
                const val SUB_CAT_NAV = "SUB_CATEGORY_NAV_NAME"
            }
        }

        object MainNav {
            const val EVENT = "MAIN_NAV"

            object Params {
                const val NAV = "MAIN_NAV_NAME"
            }
        }

        object SEARCH {
            const val EVENT = "search"

            object Params {
                const val SEARCH_TERM = "search_term"
                const val CONTENT_TYPE = "content_type"
            }
        }

        object CHECKOUT_PROGRESS {
            const val EVENT = "checkout_progress"
            object Params {
                const val TIME_SPENT = "time_spent"
            }
        }

        object OrderConfirmation {
            const val EVENT = "ORDER_CONFIRMATION"

            object Params {
                const val SCREEN_CLASS = "screen_class"
                /**
                 * SCREEN_NAME here holds the key VIEW_CONFIRMATION, not screen_name as in
                 * ScreenView.Params, while SCREEN_CLASS keeps screen_class.
                 */
                const val SCREEN_NAME = "VIEW_CONFIRMATION"
                const val VALUE = "value"
                const val ORDER_ID = "ORDER_ID"
                const val CURRENCY = "currency"
                const val ITEMS = "items"
                const val LOYALTY_EARNED = "LOYALTY_EARNED"
            }
        }

        object ItemCategory {
            const val EVENT = "ITEM_CATEGORY"

            object Params {
                const val ITEM_CATEGORY = "item_category"
                /**
                 * The numbered keys append a digit to item_category with no separator, giving
                 * item_category2 and item_category3.
                 */
                const val ITEM_CATEGORY_2 = "item_category2"
                const val ITEM_CATEGORY_3 = "item_category3"
            }
        }
    }

    // User Properties
    enum class USERPROPERTY(val property: String) {
        /**
         * The key for each user property is the property string, not the enum's own name, and the
         * two can differ, as with USER_ID and userId.
         */
        LOCALE("locale"),
        USER_ID("userId"),
        LOGIN_STATUS("login_status"),

        PAYMENT_METHOD("payment_method"),
        SHIPPING_METHOD("shipping_method"),
        STORE_NAME("store_name"),

        OUT_OF_STOCK("out_of_stock"),
        LOYALTY_POINTS("loyalty_points")
    }
}
