/*
 * Maps each kind of home page slot to a slotName string and a view factory. Each constant's
 * getSlotView builds a new view with the given Context, stores it in the mutable view field and
 * returns it. Because enum constants are single instances, that stored view is shared by every
 * caller and replaced on each call. All constants share one assetLayoutRes, which only QUICK_LINKS
 * passes to its view.
 */
package com.ralvilix.core.domain.home.model

import android.content.Context
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.home.components.BannerView
import com.ralvilix.watsons.presentation.home.components.FeaturedAssetsView
import com.ralvilix.watsons.presentation.home.components.HorizontalAssetView

enum class SlotType(val slotName: String, var view: SlotView? = null) : SlotParams {
    //  Specifies the type of slot location.
    CAROUSAL_BANNER("carousel") {
        override fun getSlotView(context: Context): SlotView {
            view = BannerView(context, this)
            return view!!
        }
    },
    QUICK_LINKS("promoSliders") {
        override fun getSlotView(context: Context): SlotView {
            view = HorizontalAssetView(context, assetLayoutRes, this)
            return view!!
        }
    },
    FEATURED_PROMOTIONS("Explore our collection") {
        override fun getSlotView(context: Context): SlotView {
            view = FeaturedAssetsView(context, this)
            return view!!
        }
    },
    FEATURED_CATEGORIES("Featured categories") {
        override fun getSlotView(context: Context): SlotView {
            view = FeaturedAssetsView(context, this)
            return view!!
        }
    };

    override val assetLayoutRes: Int = R.layout.list_item_quick_links
}
