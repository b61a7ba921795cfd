/*
 * Shows a list of plain strings, one per row, and compares old and new lists by string value when
 * an updated list is submitted.
 */
package com.ralvilix.watsons.presentation.shop.product.details.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R

/**
 * Shows each string as one bullet row; the layout needs a TextView with id tvCategoryName.
 */
class BulletPointAdapter : ListAdapter<String, ViewHolder>(BulletPointDiffCallback()) {

    /**
     * Only layouts inflated after the change use the new value, so set it before the list is first
     * shown.
     */
    @LayoutRes
    var itemLayout = R.layout.list_item_sub_categories

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvCategoryName).text = getItem(position)
    }
}

/**
 * Strings have no separate identity, so both checks compare values. Equal strings count as the
 * same item, and an edited string counts as a removal plus an insertion.
 */
class BulletPointDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}
