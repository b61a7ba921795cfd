/*
 * Lists saved cards at checkout. The selection flag and the typed CVV are stored on each Card
 * object, not in the adapter. Each holder gets one text watcher that writes into whichever card
 * the holder is bound to at that moment. Binding copies the card's selection and CVV into the row
 * and sets the click handler. Clicks change the selection only while enableSelection(true) is in
 * effect.
 */
package com.ralvilix.watsons.presentation.order.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.card.adapters.CardDiffCallback
import com.ralvilix.watsons.presentation.common.components.InfoView
import com.ralvilix.watsons.presentation.common.model.mapCardInfo

/**
 * Saved cards at checkout; with selection enabled a tapped card is marked selected and shows its
 * CVV field, whose text is written into that card.
 */
class CheckoutCardsAdapter(private val itemClickListener: ItemClickListener<Card>) :
    ListAdapter<Card, ViewHolder>(CardDiffCallback()) {

    /**
     * Set this before any holder is created. Layouts without an etCvv field still work, because
     * every CVV lookup is null-safe.
     */
    @LayoutRes
    var itemLayout: Int = R.layout.list_item_card_cvv

    private var selectionEnabled = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        val holder = ViewHolder(view)
        // The watcher is attached once per holder, not on every bind, so rebinding does not add
        // more listeners. It looks up the holder's position each time the text changes.
        view.findViewById<EditText>(R.id.etCvv)?.doAfterTextChanged { text ->
            val position = holder.bindingAdapterPosition
            // While the holder has no adapter position the write is skipped.
            if (position != RecyclerView.NO_POSITION) getItem(position).cvv = text?.toString()
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<InfoView>(R.id.cardDetails)
            .bindData(mapCardInfo(holder.itemView.context, item))
        holder.itemView.isSelected = item.isSelected
        holder.itemView.findViewById<EditText>(R.id.etCvv)?.apply {
            // Setting the text here also triggers the watcher attached in onCreateViewHolder.
            setText(item.cvv)
            isVisible = item.isSelected
        }
        holder.itemView.setOnClickListener {
            if (selectionEnabled) {
                // All cards are cleared first, so at most one card stays selected.
                // notifyDataSetChanged then rebinds every row, which hides the old row's CVV field
                // and shows the new row's.
                currentList.forEach { it.isSelected = false }
                item.isSelected = true
                notifyDataSetChanged()
            }
            // The listener is called on every click, whether or not selection is enabled.
            itemClickListener.onItemSelected(item)
        }
    }

    fun enableSelection(enable: Boolean) {
        selectionEnabled = enable
    }

    /**
     * Only resets the flags and redraws the rows. Typed CVVs stay stored on the cards.
     */
    fun clearSelection() {
        currentList.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }
}
