/*
 * Shows a slot's assets as a horizontally paged carousel where the previous and next pages peek in
 * from the sides, with a tab strip acting as a page indicator. bindData stores the click callback
 * and hands the slot's asset list to the injected BannerAdapter. A click on a page comes back
 * through onItemSelected, which forwards the asset with this view's slot type. Each page selection
 * updates a StateFlow holding the asset now on screen, which callers read through visibleItem,
 * visibleAssetItem or computeScrolledPosition. bindData must run before any page is clicked,
 * because the callback is a lateinit property.
 */
package com.ralvilix.watsons.presentation.home.components

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.home.model.SlotType
import com.ralvilix.core.domain.home.model.SlotView
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.core.utils.loadAsBitmap
import com.ralvilix.watsons.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayoutMediator
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class BannerView @JvmOverloads constructor(
    context: Context,
    val slot: SlotType,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), SlotView, KoinComponent,
    ItemClickListener<Asset> {

    /**
     * Koin supplies the adapter and receives this view as its parameter, so the adapter can report
     * clicks back to onItemSelected. It is created lazily, on its first access in the next
     * initializer.
     */
    private val bannerAdapter: BannerAdapter by inject { parametersOf(this) }

    /**
     * Starts as the first asset in the adapter's list at construction, or null if that list is
     * empty. Each page selection replaces it.
     */
    private val _visibleItem = MutableStateFlow(bannerAdapter.currentList.firstOrNull())

    override val visibleAssetItem: StateFlow<Asset?>
        get() = _visibleItem
    /**
     * Exposes the same flow as visibleAssetItem.
     */
    override val visibleItem: StateFlow<Asset?>
        get() = visibleAssetItem
    override fun bindData(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)?
    ) {
        Logger.d("bind data called Banner View")
        // Stored before the list is submitted, so pages bound from the new list can deliver
        // clicks.
        this.assetCallback = assetCallback
        bannerAdapter.submitList(slot.assetList)
        if (visibleItemCallbackFun != null) {
            // Lets the caller register this view once its data is in place. Nothing is called when
            // the argument is null.
            visibleItemCallbackFun.invoke(this@BannerView)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.banner_view, this).apply {
            findViewById<ViewPager2>(R.id.viewPager).adapter = bannerAdapter
            // You need to retain one page on each side so that the next and previous items are visible
            findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1

// Add a PageTransformer that translates the next and previous items horizontally
// towards the center of the screen, which makes them visible
            val nextItemVisibleOffset = resources.getDimension(R.dimen.margin_normal) + resources.getDimension(R.dimen.small_margin)
            // ViewPager2 gives the centred page position 0, the next page 1 and the previous page
            // -1. The next page therefore moves left by the offset and the previous page moves
            // right, pulling both partly into view, while the centred page stays in place.
            val pageTransformer = ViewPager2.PageTransformer { page: View, position: Float ->

                page.translationX = -nextItemVisibleOffset * (position)

            }
            findViewById<ViewPager2>(R.id.viewPager).setPageTransformer(pageTransformer)
            // Adds the same margin on both sides of every page. Together with the translation
            // above, this sets the gap between pages and how much of each neighbour shows.
            val itemDecoration = HorizontalMarginItemDecoration(
                context,
                R.dimen.margin_normal
            )


            findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        currentSelectedPage = position
                        // Indexes the adapter's current list, so the position must belong to that
                        // list. The flow then emits the asset now shown.
                        _visibleItem.value = bannerAdapter.currentList[position]
                    }
                }
            )


            findViewById<ViewPager2>(R.id.viewPager).addItemDecoration(itemDecoration)


            // Creates one tab per page with empty text, so the tab strip only indicates the
            // position and stays in sync with the pager.
            TabLayoutMediator(
                findViewById(R.id.tabIndicator),
                findViewById(R.id.viewPager)
            ) { tab, position ->
                tab.text = ""
            }.attach()
        }

    }


    /**
     * Index of the last page reported by onPageSelected, and -1 until a page has been selected.
     */
    var currentSelectedPage = -1
    private lateinit var assetCallback: (Asset, SlotType) -> Unit

    override fun onItemSelected(item: Asset) {
        assetCallback.invoke(item, slot)
    }

    class HorizontalMarginItemDecoration(context: Context, horizontalMarginInDp: Int) :
        RecyclerView.ItemDecoration() {

        /**
         * Resolved from the dimension resource to whole pixels once, when the decoration is built.
         */
        private val horizontalMarginInPx: Int =
            context.resources.getDimensionPixelSize(horizontalMarginInDp)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.right = horizontalMarginInPx
            outRect.left = horizontalMarginInPx
        }
    }


    class BannerAdapter constructor(private val itemClickListener: ItemClickListener<Asset>) :
        ListAdapter<Asset, ViewHolder>(AssetDiff()) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            // Inflated without attaching, because RecyclerView adds the view itself. The cast
            // fails if the layout's root is not a MaterialCardView.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.banner_view_pager_item, parent, false) as MaterialCardView
            return ViewHolder(view)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val asset = getItem(position)
            val sliderImage = holder.itemView.findViewById<ImageView>(R.id.ivBanner)
            // A null image URL is passed as an empty string.
            sliderImage.loadAsBitmap(asset.imageUrl ?: "")
            // Set again on every bind, so a recycled holder reports the asset now at its position
            // rather than one from an earlier bind.
            holder.itemView.setOnClickListener {
                itemClickListener.onItemSelected(asset)
            }
        }


    }

    /**
     * Returns the last asset stored at initialization or by a page selection, without reading the
     * pager.
     */
    fun computeScrolledPosition(): Asset? {
        return _visibleItem.value
    }

}
