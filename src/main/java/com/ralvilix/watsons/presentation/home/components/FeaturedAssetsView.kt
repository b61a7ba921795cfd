/*
 * Frames a horizontally scrolling row of assets inside the featured-assets layout, choosing the
 * row's item layout, title and background from the slot type. The slot-type constructor builds the
 * HorizontalAssetView child and adds it to the layout's frame. bindData then passes the slot and
 * callbacks straight to that child, and visibleItem reads the child's flow. Only the slot-type
 * constructor sets the child and slotType, so a view built through the other constructors throws
 * when it is bound or queried.
 */
package com.ralvilix.watsons.presentation.home.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.home.model.SlotType
import com.ralvilix.core.domain.home.model.SlotView
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.KoinComponent

class FeaturedAssetsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), SlotView, KoinComponent, ItemClickListener<Asset> {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Inflated into this view while properties initialize, so it already exists when the slot-type
     * constructor body looks up the title and frame.
     */
    private val mainView = layoutInflater.inflate(R.layout.view_featured_assets, this)
    private lateinit var assetCallback: (Asset, SlotType) -> Unit

    override var visibleAssetItem: StateFlow<Asset?>? = null
        private set
    override val visibleItem: StateFlow<Asset?>?
        get() = horizontalAssetView.visibleItem

    private lateinit var horizontalAssetView: HorizontalAssetView

    constructor(context: Context, slotType: SlotType) : this(context) {
        this.slotType = slotType

        // Only FEATURED_CATEGORIES changes the background colour. FEATURED_CATEGORIES and
        // FEATURED_PROMOTIONS both set a title and a custom item layout, while any other type gets
        // the child's default layout and keeps the title as inflated.
        horizontalAssetView = when (slotType) {
            SlotType.FEATURED_CATEGORIES -> {
                mainView.setBackgroundColor(ContextCompat.getColor(context, R.color.green_category))
                mainView.findViewById<TextView>(R.id.title).text =
                    mainView.resources.getString(R.string.featured_categories)

                HorizontalAssetView(
                    context, slotType, null,
                    R.layout.list_item_featured_category
                )
            }
            SlotType.FEATURED_PROMOTIONS -> {
                mainView.findViewById<TextView>(R.id.title).text =
                    mainView.resources.getString(R.string.explore_our_collections)

                HorizontalAssetView(
                    context, slotType, null, R.layout.list_item_explore_collections
                )
            }
            else -> {
                HorizontalAssetView(
                    context,
                    slotType
                )
            }
        }

        val layout = mainView.findViewById<FrameLayout>(R.id.flFeatureAssets)
        layout.addView(horizontalAssetView)

    }

    lateinit var slotType: SlotType


    override fun bindData(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)?,
    ) {
        this.assetCallback = assetCallback
        // The caller's callback goes to the child directly, not through this view's
        // onItemSelected.
        horizontalAssetView.bindData(slot, assetCallback, visibleItemCallbackFun)
    }

    fun emitVisibleItems() {
        horizontalAssetView.computeScrolledPosition()
    }

    override fun onItemSelected(item: Asset) {
        // Requires bindData to have run first, because assetCallback is lateinit.
        assetCallback.invoke(item, slotType)

    }
}
