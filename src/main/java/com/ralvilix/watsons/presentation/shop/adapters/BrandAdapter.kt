/*
 * Shows brands in a RecyclerView list. Each row is inflated from a layout that can be swapped,
 * then filled with the brand name and, when a URL is present, its image. BrandDiffCallback lets
 * ListAdapter match rows by brandId and rebind only the rows whose data changed. A tap hands the
 * bound brand to the click listener and then logs it as selected content.
 */
package com.ralvilix.watsons.presentation.shop.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.core.utils.loadAsBitmap
import com.ralvilix.watsons.R

class BrandAdapter(
    private val itemClickListener: ItemClickListener<Brand>,
    private val eventLogger: AppAnalyticsLogger
) : ListAdapter<Brand, ViewHolder>(BrandDiffCallback()) {

    /**
     * Read only in onCreateViewHolder, so a new value affects only rows inflated after the change;
     * rows already created keep the old layout.
     */
    @LayoutRes
    var itemLayout = R.layout.list_item_brand

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tvListItem).text = item.brandName
        if (!item.brandImageUrl.isNullOrEmpty()) {
            // The image view is looked up with a safe call, so a layout without ivBrandImage still
            // binds; the name view on the line above has no such guard and must exist in the
            // layout.
            holder.itemView.findViewById<ImageView>(R.id.ivBrandImage)?.loadAsBitmap(item.brandImageUrl)
        }
        // The listener captures the brand from this bind; a later rebind of the recycled row
        // replaces it with the new item.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemSelected(item)
            eventLogger.selectContent(item)
        }
    }
}

class BrandDiffCallback : DiffUtil.ItemCallback<Brand>() {
    /**
     * Rows count as the same item when brandId matches; areContentsTheSame then decides by Brand's
     * equals whether the row must be rebound.
     */
    override fun areItemsTheSame(oldItem: Brand, newItem: Brand) = oldItem.brandId == newItem.brandId

    override fun areContentsTheSame(oldItem: Brand, newItem: Brand) = oldItem == newItem
}
