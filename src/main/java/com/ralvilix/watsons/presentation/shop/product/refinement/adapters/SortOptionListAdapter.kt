/*
 * Lists sort options by name in a ListAdapter, styling the selected one bold and black and the
 * others plain and dark grey. Every row click goes to the given listener, including a click on the
 * option that is already selected. SortDialogFragment's handler is where such repeat taps are
 * ignored. The selection comes only from each Sort's isSelected flag, so a new list must be
 * submitted for the highlight to move.
 */
package com.ralvilix.watsons.presentation.shop.product.refinement.adapters

import androidx.recyclerview.widget.DiffUtil
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R

class SortOptionListAdapter(
    private val itemClickListener: ItemClickListener<Sort>,
) : ListAdapter<Sort, ViewHolder>(SortOptionsDiffCallback()) {
    /**
     * Read only in onCreateViewHolder, so the layout must be set before rows are inflated and must
     * contain a TextView with the id title.
     */
    var itemLayout: Int = R.layout.list_item_text_simple

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                itemLayout, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.title).apply {
            text = item.name

            // Both branches set typeface and color, so a recycled row that was once selected does
            // not keep the bold style.
            when {
                item.isSelected -> {
                    this.typeface = Typeface.DEFAULT_BOLD
                    this.setTextColor(ContextCompat.getColor(this.context, R.color.black))
                }
                else -> {
                    this.typeface = Typeface.DEFAULT
                    this.setTextColor(ContextCompat.getColor(this.context, R.color.dark_grey))
                }
            }
        }
        holder.itemView.setOnClickListener {
            itemClickListener.onItemSelected(item)
        }
    }
}

class SortOptionsDiffCallback : DiffUtil.ItemCallback<Sort>() {
    /**
     * Both checks use equals, so an option whose isSelected differs counts as a different item
     * whenever Sort's equals takes that flag into account.
     */
    override fun areItemsTheSame(oldItem: Sort, newItem: Sort) = oldItem == newItem

    override fun areContentsTheSame(oldItem: Sort, newItem: Sort) = oldItem == newItem
}
