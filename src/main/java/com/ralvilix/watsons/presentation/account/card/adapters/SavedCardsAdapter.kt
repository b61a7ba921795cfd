/*
 * Shows a list of cards in a RecyclerView. Each row is inflated from a layout that can be swapped,
 * and its details view is filled from the card. Rows are diffed first by card id and then by
 * equality. A tap on a row's remove button tags the card with CardClick.Remove before passing it
 * to the listener given at construction.
 */
package com.ralvilix.watsons.presentation.account.card.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardClick
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.InfoView
import com.ralvilix.watsons.presentation.common.model.mapCardInfo

class SavedCardsAdapter(private val itemClickListener: ItemClickListener<Card>) :
    ListAdapter<Card, ViewHolder>(CardDiffCallback()) {

    /**
     * This is read only in onCreateViewHolder, so a change affects only rows created afterwards.
     */
    @LayoutRes
    var itemLayout: Int = R.layout.list_item_card

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<InfoView>(R.id.cardDetails).bindData(mapCardInfo(holder.itemView.context, item))
        // The safe call lets layouts without a remove button bind without a listener.
        holder.itemView.findViewById<ImageButton>(R.id.btnRemoveCard)?.setOnClickListener {
            item.cardClick = CardClick.Remove
            itemClickListener.onItemSelected(item)
        }
    }
}

class CardDiffCallback : DiffUtil.ItemCallback<Card>() {
    /**
     * Cards with equal ids count as one item, so an edited card animates as a change rather than
     * as a remove plus an insert.
     */
    override fun areItemsTheSame(oldItem: Card, newItem: Card) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Card, newItem: Card) = oldItem == newItem
}
