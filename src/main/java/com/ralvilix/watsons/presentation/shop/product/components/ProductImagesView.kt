/*
 * Shows a swipeable pager of product images with a tab indicator, and logs the swipe direction to
 * analytics each time the selected page changes. The init block inflates the layout, sets the
 * adapter on the pager and registers a page callback that compares the new position with the last
 * one. Callers pass image URLs and a SKU through bindData, and later scroll events report that
 * SKU. Items are diffed by plain string equality.
 */
package com.ralvilix.watsons.presentation.shop.product.components

import androidx.recyclerview.widget.DiffUtil
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.ListAdapter
import androidx.viewpager2.widget.ViewPager2

import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.core.utils.loadAsBitmap
import com.ralvilix.digital.core.util.extension.getEmpty
import com.ralvilix.watsons.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class ProductImagesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), KoinComponent {
    private val mAdapter: ProductImagesAdapter = ProductImagesAdapter()
    private val rootScope = getKoin()._scopeRegistry.rootScope
    /**
     * Resolved lazily from the Koin root scope with this view as its parameter, so the first
     * lookup happens on the first page selection.
     */
    val appAnalyticsLogger: AppAnalyticsLogger by lazy {
        rootScope.get {
            parametersOf(
                this
            )
        }
    }
    var product_sku_id: String = String.getEmpty()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.banner_view, this)
        view.findViewById<ViewPager2>(R.id.viewPager).adapter = mAdapter
        view.findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1

        // The callback closure captures this counter; because it starts at 0, the first selection
        // of page 0 logs nothing.
        var currentPage = 0
        view.findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The same position logs nothing; moving from page 0 to page 2 logs one "right"
                // event, not two.
                when {
                    currentPage < position -> {
                        appAnalyticsLogger.imageScroll("right", product_sku_id)
                    }

                    currentPage > position -> {
                        appAnalyticsLogger.imageScroll("left", product_sku_id)
                    }
                }

                currentPage = position
                super.onPageSelected(position)
            }
        })

        // Empty tab text makes each tab act only as a position marker; attach runs after the
        // adapter is set, so one tab is made per page.
        TabLayoutMediator(
            view.findViewById<TabLayout>(R.id.tabIndicator),
            view.findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            tab.text = ""
        }.attach()
    }

    fun bindData(images: List<String>, product_sku_id: String = String.getEmpty()){
        // The SKU is stored before the list is submitted, so page changes caused by the new list
        // report the new SKU.
        this.product_sku_id = product_sku_id
        mAdapter.submitList(images)
    }

    class ProductImagesAdapter : ListAdapter<String, ViewHolder>(ProductImageDiff()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.product_image_pager_item,
                    parent,
                    false
                ) as ImageView
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = getItem(position)
            val imageView = holder.itemView.findViewById<ImageView>(R.id.ivProductImage)
            imageView.loadAsBitmap(item?: "")

        }

    }

}

class ProductImageDiff : DiffUtil.ItemCallback<String>() {
    /**
     * A URL is both the identity and the content of an item, so two equal URLs count as the same
     * page.
     */
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}
