/*
 * Lists stores with their address, services and opening hours, and lets one row at a time expand
 * its details. selectedItem tracks the adapter position of the expanded row. Each bind copies that
 * choice and a 1-based label into the Store. The details button changes selectedItem after
 * collapsing the old row through the RecyclerView saved on attach.
 */
package com.ralvilix.watsons.presentation.store.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.city.store.model.StoreClickType
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.order.components.OrderRowView
import com.ralvilix.watsons.presentation.shop.components.ExpandableLayout
import com.ralvilix.watsons.presentation.shop.components.ExpansionLayoutState
import kotlinx.android.synthetic.main.list_item_store.view.*

class StoreListAdapter(
    private val itemClickListener: ItemClickListener<Store>
) : ListAdapter<Store, ViewHolder>(StoreDiffCallback()) {

    // Needed to find the expanded row's holder and to scroll to a row; while it is null, before
    // attachment, both steps do nothing.
    private var _recyclerView: RecyclerView? = null
    private var selectedItem: Int = UNSELECTED;

    var itemLayout: Int = R.layout.list_item_store
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        _recyclerView = recyclerView;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(itemLayout, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        item.apply {
            // Every Store other than the one at selectedItem is marked unselected on bind; the row
            // at position 0 is labelled "1".
            isSelected = position == selectedItem
            this.position = (position + 1).toString()
        }


        holder.itemView.icon.text = item.position

        holder.itemView.cityName.text = item.name
        holder.itemView.tvStoreAddress.text = item.address.twoLiner
        holder.itemView.tvServices.text = item.services
        // Recycled rows still hold the previous Store's hour rows, so they are cleared before one
        // row is added per openingHours key.
        holder.itemView.llOpeningTimes.removeAllViews()
        for (key in item.openingHours.keys) {
            val view =
                OrderRowView(
                    holder.itemView.context,
                    layout = R.layout.view_order_row_6
                ).apply {
                    setHeaderText(key)
                    setValue(item.openingHours[key] ?: "")
                }
            holder.itemView.llOpeningTimes.addView(view)
        }

        holder.itemView.setOnClickListener {
            // Both clicks go to the same listener; clickType None marks a plain row click and
            // Selected marks the select button.
            item.clickType = StoreClickType.None
            itemClickListener.onItemSelected(item)
        }

        holder.itemView.bSelectStore.setOnClickListener {
            item.clickType = StoreClickType.Selected
            itemClickListener.onItemSelected(item)
        }

        holder.itemView.bShowDetails.isSelected = item.isSelected
        // Re-applied on each bind so that a rebound row matches selectedItem.
        holder.itemView.expandableLayout.setExpanded(item.isSelected, true)
        holder.itemView.bShowDetails.setOnClickListener {
            // Tapping the open row collapses it and clears the selection; with row 2 open, tapping
            // row 5 collapses 2, expands 5 and stores 5.
            collapsePreviousItems()

            if (position == selectedItem) {
                selectedItem = UNSELECTED
            } else {
                holder.itemView.bShowDetails.isSelected = true
                holder.itemView.expandableLayout.expand()
                selectedItem = position
            }
        }

        holder.itemView.expandableLayout.setOnExpansionUpdateListener(object :
            ExpandableLayout.OnExpansionUpdateListener {
            override fun onExpansionUpdate(expansionFraction: Float, state: ExpansionLayoutState) {
                if (state == ExpansionLayoutState.EXPANDING)
                    // Keeps the expanding row on screen by scrolling to its current position.
                    _recyclerView?.smoothScrollToPosition(holder.absoluteAdapterPosition)
            }
        })
    }

    private fun collapsePreviousItems() {
        // Null when no attached holder has that position, as with UNSELECTED or an off-screen row;
        // such a row is collapsed at its next bind instead.
        val holder = _recyclerView?.findViewHolderForAdapterPosition(selectedItem)
        (holder as? ViewHolder)?.run {
            itemView.bShowDetails.isSelected = false
            itemView.expandableLayout.collapse()
        }
    }

    companion object {
        private const val UNSELECTED = -1
    }

}

class StoreDiffCallback : DiffUtil.ItemCallback<Store>() {
    /**
     * Two entries are the same store when their ids match; contents are compared with Store's
     * equality.
     */
    override fun areItemsTheSame(oldItem: Store, newItem: Store) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Store, newItem: Store) = oldItem == newItem
}
