/*
 * Shows a list of strings in a RecyclerView, one inflated row per string with its text put into
 * the row's title view, and reports taps by position rather than by value. ListItemDiffCallback
 * lets ListAdapter compare old and new lists by string equality, so submitting a new list rebinds
 * only rows whose strings changed.
 */
package com.ralvilix.watsons.presentation.common.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R

class SimpleListAdapter(private val itemClickListener: ItemClickListener<Int>) :
    ListAdapter<String, ViewHolder>(
        ListItemDiffCallback()
    ) {
    /**
     * Read only in onCreateViewHolder, so a change affects only rows created afterwards; the
     * layout must contain a view with id title, which binding treats as a TextView.
     */
    var itemLayout: Int = R.layout.list_item_text_simple
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.title).text = itemData
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at bind, so the reported
            // index follows moved items; NO_POSITION is skipped when the holder has no current
            // position.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                itemClickListener.onItemSelected(currentPosition)
            }
        }
    }
}

class ListItemDiffCallback : DiffUtil.ItemCallback<String>() {
    /**
     * Identity and contents are both plain equality, so duplicate strings count as the same item.
     */
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}
