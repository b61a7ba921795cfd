/*
 * Lists Filter groups by name in a ListAdapter and forwards a row click to the given listener
 * through a SingleClick handler. Rows are inflated from itemLayout, which callers may swap, and
 * every layout used must contain tvFilterName.
 */
package com.ralvilix.watsons.presentation.shop.product.refinement.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.SingleClick
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R

class FilterListAdapter(
    private val itemClickListener: ItemClickListener<Filter>,
) :
    ListAdapter<Filter, ViewHolder>(FilterDiff()) {
    /**
     * Read only in onCreateViewHolder, so a new value applies only to rows inflated after it is
     * set.
     */
    var itemLayout: Int = R.layout.list_item_facet

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                itemLayout, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tvFilterName).text =
            item.algoliaDisplayName ?: item.name
        holder.itemView.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                itemClickListener.onItemSelected(item)
            }

        })
    }
}

class FilterDiff : DiffUtil.ItemCallback<Filter>() {
    /**
     * Both checks use equals, so any change to a Filter makes DiffUtil treat its row as removed
     * and inserted rather than updated in place.
     */
    override fun areItemsTheSame(oldItem: Filter, newItem: Filter) = oldItem == newItem

    override fun areContentsTheSame(oldItem: Filter, newItem: Filter) = oldItem == newItem
}
