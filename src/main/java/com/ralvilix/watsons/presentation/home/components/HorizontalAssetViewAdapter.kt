/*
 * Turns a list of assets into view holders whose layout the owner chooses, passes each tap to the
 * given listener, and diffs list changes with AssetDiff.
 */
package com.ralvilix.watsons.presentation.home.components

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R

class HorizontalAssetViewAdapter(
    private val itemClickListener: ItemClickListener<Asset>,
) :
    ListAdapter<Asset, AssetViewHolder>(AssetDiff()) {
    /**
     * This value is read only when a holder is inflated, so changing it affects holders created
     * afterward, not existing ones.
     */
    var layoutId = R.layout.list_item_product
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return AssetViewHolder(view)
    }

    override fun onBindViewHolder(holder: AssetViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listener is replaced on every bind, so a recycled holder reports the asset it
        // currently shows.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemSelected(item)
        }
    }
}

class AssetDiff : DiffUtil.ItemCallback<Asset>() {
    /**
     * Assets with the same image URL count as one item, so other changes to them are treated as
     * content updates.
     */
    override fun areItemsTheSame(oldItem: Asset, newItem: Asset) = oldItem.imageUrl == newItem.imageUrl

    override fun areContentsTheSame(oldItem: Asset, newItem: Asset) = oldItem == newItem
}
