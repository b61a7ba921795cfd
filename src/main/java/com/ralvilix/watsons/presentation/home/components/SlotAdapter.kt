/*
 * Lays out the home screen as a list of slots, each wrapped in a SlotContainer that holds the slot
 * view produced by its type. The caller must call build before the first bind, because binding
 * passes the stored asset callback and the optional visibility callback to every slot container.
 * Since each position is its own view type, onCreateViewHolder can read the slot at that position
 * to choose its view, and a holder is never reused at another position.
 */
package com.ralvilix.watsons.presentation.home.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.home.model.SlotType
import com.ralvilix.core.domain.home.model.SlotView
import com.ralvilix.watsons.R

class SlotAdapter : ListAdapter<Slot, SlotAdapter.SlotViewHolder>(SlotItemDiff()) {

    /**
     * This must be set through build before any bind; otherwise reading it throws.
     */
    private lateinit var assetCallback: (Asset, SlotType) -> Unit
    private var viewedItemCallbackFun: ((SlotView) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_slot, parent, false)
        view.findViewById<SlotContainer>(R.id.slotContainer)
            .build(getItem(viewType).slotType.getSlotView(parent.context))
        return SlotViewHolder(view)
    }

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        val item = getItem(position)
        // Callbacks are passed on every bind, so holders bound before a later build call keep the
        // old ones until they are rebound.
        holder.bind(item, assetCallback, viewedItemCallbackFun)
    }

    fun build(
        _assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)? = null,
    ) {
        assetCallback = _assetCallback
        viewedItemCallbackFun = visibleItemCallbackFun
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position makes viewType equal the item index, which onCreateViewHolder
        // uses to fetch the slot. For example, position 3 creates a holder built for the fourth
        // slot's type.
        return position
    }


    class SlotViewHolder(slotView: View) : RecyclerView.ViewHolder(slotView) {
        val slotContainer: SlotContainer =
            itemView.findViewById<SlotContainer>(R.id.slotContainer)

        fun bind(
            slot: Slot,
            assetCallback: (Asset, SlotType) -> Unit,
            visibleItemCallbackFun: ((SlotView) -> Unit)? = null,
        ) {
            slotContainer.generateSlot(slot, assetCallback, visibleItemCallbackFun)
        }

    }

    class SlotItemDiff : DiffUtil.ItemCallback<Slot>() {
        /**
         * Slots are matched by id, so equal ids with different contents rebind the existing holder
         * instead of creating a new one.
         */
        override fun areItemsTheSame(oldItem: Slot, newItem: Slot): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Slot, newItem: Slot): Boolean =
            oldItem == newItem
    }
}
