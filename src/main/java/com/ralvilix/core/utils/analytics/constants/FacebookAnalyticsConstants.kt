/*
 * Holds the event-name and parameter-key strings for logging commerce events to Facebook: product
 * view, add to cart, checkout start, purchase and payment info. Each event is an object with an
 * EVENT name and, where it takes parameters, a nested Params object of keys. Callers reach them by
 * path, such as FacebookAnalyticsConstants.Events.ADD_TO_CART.Params.EVENT_PARAM_CURRENCY. The
 * sealed outer class and the Events class hold no state and only group the objects.
 */
package com.ralvilix.core.utils.analytics.constants

sealed class FacebookAnalyticsConstants {

    class Events {
        /**
         * Only an event name is defined here, with no Params object of its own.
         */
        object PRODUCT_VIEW {
            const val EVENT = "fb_mobile_content_view"
        }

        object ADD_TO_CART {
            const val EVENT = "fb_mobile_add_to_cart"

            object Params {
                const val EVENT_PARAM_CONTENT_ID = "fb_content_id"
                const val EVENT_PARAM_CONTENT_TYPE = "fb_content_type"
                const val EVENT_PARAM_CURRENCY = "fb_currency"
                const val EVENT_PARAM_NUM_ITEMS = "fb_num_items"
                const val EVENT_PARAM_PRODUCT_CATEGORY = "fb_product_category"
                /**
                 * Unlike the fb_-prefixed keys, this one starts with an underscore;
                 * PURCHASED.Params repeats the same string.
                 */
                const val EVENT_PARAM_VALUE_TO_SUM = "_valueToSum"
            }
        }

        object BEGIN_CHECKOUT {
            const val EVENT = "fb_mobile_initiated_checkout"

            object Params {
                const val EVENT_PARAM_CONTENT = "fb_content"
                /**
                 * fb_content_id, fb_currency and fb_num_items repeat across several events with
                 * identical strings, so these constants differ only in where they are declared.
                 */
                const val EVENT_PARAM_CONTENT_ID = "fb_content_id"
                const val EVENT_PARAM_CONTENT_TYPE = "fb_content_type"
                const val EVENT_PARAM_CURRENCY = "fb_currency"
                const val EVENT_PARAM_NUM_ITEMS = "fb_num_items"
                const val EVENT_PARAM_PAYMENT_INFO_AVAILABLE = "fb_payment_info_available"

            }
        }

        object PURCHASED {
            const val EVENT = "fb_mobile_purchase"

            object Params {
                const val EVENT_PARAM_CONTENT_ID = "fb_content_id"
                const val EVENT_PARAM_CURRENCY = "fb_currency"
                const val EVENT_PARAM_NUM_ITEMS = "fb_num_items"
                const val EVENT_PARAM_VALUE_TO_SUM = "_valueToSum"
                /**
                 * SHIPPING and TAX are uppercase and have no fb_ prefix, so they are sent as
                 * written here, not in the fb_ style of the other keys.
                 */
                const val SHIPPING = "SHIPPING"
                const val TAX = "TAX"
            }
        }

        object PAYMENT_INFO{
            const val EVENT = "fb_mobile_add_payment_info"

            object Params{
                const val EVENT_PARAM_PAYMENT_INFO_AVAILABLE = "fb_payment_info_available"

                const val EVENT_PARAM_SUCCESS = "fb_success"
            }
        }
    }
}
