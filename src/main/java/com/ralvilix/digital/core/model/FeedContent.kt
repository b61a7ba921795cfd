/*
 * Builds an ordered list of typed feed sections from a home-slots response. Each slot present in
 * the response becomes a FeedType tagged with one of the companion strings, and absent slots are
 * skipped, so the list may be shorter than thirteen or empty. The order of the checks fixes the
 * feed order, which does not follow the slot numbers.
 */
package com.ralvilix.digital.core.model

import com.ralvilix.digital.core.api.storefront.GetHomeSlotsAPI
import java.io.Serializable

class FeedContent : Serializable {
    val feed = ArrayList<FeedType>()

    /**
     * Leaves the feed empty.
     */
    constructor() {}

    constructor(homeResponse: GetHomeSlotsAPI.HomeResponse) : this() {
        if (homeResponse.header_content_slot != null)
            feed.add(FeedType(HeaderList, homeResponse.header_content_slot!!))

        if (homeResponse.header_promo_slot != null)
            feed.add(FeedType(HeaderPromoList, homeResponse.header_promo_slot!!))

        // Slot 1 is tagged "hero" and slot 2 "promo", so the tags do not follow the slot numbers.
        if (homeResponse.homepage_slot_1 != null)
            feed.add(FeedType(BannerList, homeResponse.homepage_slot_1!!))

        if (homeResponse.homepage_slot_2 != null)
            feed.add(FeedType(PromoList, homeResponse.homepage_slot_2!!))

        if (homeResponse.homepage_slot_3 != null)
            feed.add(FeedType(CategoryList, homeResponse.homepage_slot_3!!))
        // Slot 6 comes before slots 4 and 5, so moving these lines reorders the feed.
        if (homeResponse.homepage_slot_6 != null)
            feed.add(FeedType(BrandList, homeResponse.homepage_slot_6!!))
        if (homeResponse.homepage_slot_4 != null)
            feed.add(FeedType(SLOT_4, homeResponse.homepage_slot_4!!))

        if (homeResponse.homepage_slot_5 != null)
            feed.add(FeedType(SLOT_5, homeResponse.homepage_slot_5!!))

        if (homeResponse.homepage_slot_7 != null)
            feed.add(FeedType(SLOT_7, homeResponse.homepage_slot_7!!))
        if (homeResponse.mobileapphomepage1 != null)
            feed.add(FeedType(Mobile_1, homeResponse.mobileapphomepage1!!))
        if (homeResponse.mobileapphomepage2 != null)
            feed.add(FeedType(Mobile_2, homeResponse.mobileapphomepage2!!))
        if (homeResponse.mobileapphomepage3 != null)
            feed.add(FeedType(Mobile_3, homeResponse.mobileapphomepage3!!))
        // The cart banner is always the last section when present.
        if (homeResponse.cart_banner != null)
            feed.add(FeedType(CART_BANNER, homeResponse.cart_banner!!))
    }

    /**
     * Tag strings stored in FeedType.type; all thirteen values are distinct, so each tag points to
     * exactly one response slot.
     */
    companion object {
        const val HeaderList = "header"
        const val HeaderPromoList = "header-promo"
        const val PromoList = "promo"
        const val CategoryList = "category"
        const val BrandList = "brand"
        const val BannerList = "hero"
        const val SLOT_4 = "slot-4"
        const val SLOT_5 = "slot-5"
        const val SLOT_7 = "slot-7"
        const val CART_BANNER = "cart-banner"

        const val Mobile_1 = "mobile-1"
        const val Mobile_2 = "mobile-2"
        const val Mobile_3 = "mobile-3"

    }
}
