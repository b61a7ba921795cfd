/*
 * Shows StaticLink entries as single-title rows and passes the tapped entry to the supplied
 * ItemClickListener. Each submitted list is diffed with StaticDiffCallback, so rows are matched by
 * their link and rebound only when the entry changes.
 */
package com.ralvilix.watsons.presentation.account.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R

import kotlinx.android.synthetic.main.list_item_text_simple.view.title

class StaticLinkAdapter(private val itemClickListener: ItemClickListener<StaticLink>) :
    ListAdapter<StaticLink,RecyclerView.ViewHolder>(StaticDiffCallback()) {

    var itemLayout = R.layout.list_item_text

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_text_simple, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val data = getItem(position)
        holder.itemView.title.text = data.title
        // The click handler holds the StaticLink bound at this position; a later rebind replaces
        // the handler with one for the new item.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemSelected(data)
        }
    }

}

class StaticDiffCallback : DiffUtil.ItemCallback<StaticLink>() {
    /**
     * Entries with the same link count as the same row even if their title differs;
     * areContentsTheSame then decides whether that row is rebound.
     */
    override fun areItemsTheSame(oldItem: StaticLink, newItem: StaticLink) = oldItem.link == newItem.link

    override fun areContentsTheSame(oldItem: StaticLink, newItem: StaticLink) = oldItem == newItem
}
