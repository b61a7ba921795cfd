/*
 * Lists loyalty transactions as accordion rows, where tapping a heading opens that row and closes
 * the one opened before. The adapter keeps the open row's position in selectedItem and the
 * attached RecyclerView in _recyclerView. Each bind works out a row's expanded state from
 * selectedItem. A heading tap first collapses the previously open row through the RecyclerView,
 * then opens or clears the tapped one. An expanding row scrolls itself into view. _recyclerView is
 * set only between attach and detach, so collapsing and scrolling do nothing while the adapter is
 * detached.
 */
package com.ralvilix.watsons.presentation.account.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.order.components.OrderRowView
import com.ralvilix.watsons.presentation.shop.components.ExpandableLayout
import com.ralvilix.watsons.presentation.shop.components.ExpansionLayoutState

import kotlinx.android.synthetic.main.list_item_transaction.view.expand_activities_button
import kotlinx.android.synthetic.main.list_item_transaction.view.expandableLayout
import kotlinx.android.synthetic.main.list_item_transaction.view.orderTotal

class TransactionListAdapter : ListAdapter<Transactions, TransactionListAdapter.ViewHolder>(
    TransactionDiffCallback()
) {
    companion object {
        /**
         * Position value meaning no row is open; it equals no bound position, so every row binds
         * collapsed.
         */
        private const val UNSELECTED = -1
    }

    /**
     * Kept so the listeners can scroll and look up the open row's holder; it is cleared on detach
     * so the adapter stops holding the view.
     */
    private var _recyclerView: RecyclerView? = null
    private var enableSelection = false
    var itemLayout = R.layout.list_item_transaction
    /**
     * Adapter position of the open row, or UNSELECTED.
     */
    private var selectedItem: Int = UNSELECTED

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        _recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        _recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Writes the selection into the model so it follows the position: with selectedItem = 2,
        // only the item at position 2 binds with isSelected true.
        item.isSelected = position == selectedItem

        holder.rvTransactionDate.setValue(DateUtils.getDateFormatted(item.date))
        holder.orderId.setValue(item.orderId)
        holder.orderTotal.setValue(Formatter(holder.itemView.orderTotal.context).getPriceWithCurrency(item.amount))
        holder.tvStoreName.setValue(item.store)
        holder.tvPoints.setValue(item.points)

        holder.expandButton.isSelected = item.isSelected
        // Expansion is reapplied on every bind because holders are recycled; without it, a reused
        // holder would keep the previous row's open or closed state.
        holder.expandableLayout.setExpanded(item.isSelected, true)
        holder.expandableLayout.setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
            override fun onExpansionUpdate(
                expansionFraction: Float,
                state: ExpansionLayoutState
            ) {
                // Only EXPANDING scrolls; absoluteAdapterPosition is read when the animation
                // reports, so it gives the holder's position at that moment.
                when (state) {
                    ExpansionLayoutState.EXPANDING ->
                        _recyclerView?.smoothScrollToPosition(holder.absoluteAdapterPosition)
                    else -> Unit
                }
            }
        })

        /*Handle item clicks*/
        holder.heading.setOnClickListener {
            // Runs before selectedItem changes because it finds the open row by the old value;
            // tapping the open row collapses it here, and the branch below then only clears the
            // selection.
            collapsePreviousItems()
            // The row's position is read at click time, so inserts or removals without a rebind
            // don't shift it.
            when (val currentPosition = holder.bindingAdapterPosition) {
                selectedItem -> { // clicked same item -> will hide it
                    selectedItem = UNSELECTED
                }
                else -> { // clicked different item -> will show
                    holder.expandButton.isSelected = true
                    holder.expandableLayout.expand()
                    selectedItem = currentPosition
                }
            }

        }

    }

    private fun collapsePreviousItems() {
        // Gives no holder when none is found, for example when the open row is scrolled off
        // screen; that row shows collapsed from onBindViewHolder when it is bound again.
        val item: ViewHolder? =
            _recyclerView?.findViewHolderForAdapterPosition(selectedItem) as? ViewHolder
        item?.let {
            val tvExpand: TextView = it.itemView.expand_activities_button
            tvExpand.isSelected = false
            val expandableLayout: ExpandableLayout = it.itemView.expandableLayout
            expandableLayout.collapse()
        }
    }

    fun enableSelection(_enable: Boolean) {
        enableSelection = _enable
    }

    /**
     * Looks up every row view once per holder, so binding does not repeat findViewById calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val expandableLayout: ExpandableLayout = itemView.findViewById(R.id.expandableLayout)
        val heading: LinearLayout = itemView.findViewById(R.id.heading)
        val expandButton: TextView = itemView.findViewById(R.id.expand_activities_button)
        val rvTransactionDate: OrderRowView = itemView.findViewById(R.id.rvTransactionDate)
        val orderId: OrderRowView = itemView.findViewById(R.id.orderId)
        val orderTotal: OrderRowView = itemView.findViewById(R.id.orderTotal)
        val tvStoreName: OrderRowView = itemView.findViewById(R.id.tvStoreName)
        val tvPoints: OrderRowView = itemView.findViewById(R.id.tvPoints)

    }

}

class TransactionDiffCallback : DiffUtil.ItemCallback<Transactions>() {
    /**
     * Identity and content both use equality, so a changed field makes DiffUtil treat the entry as
     * a removed row plus an inserted one, not as an update.
     */
    override fun areItemsTheSame(oldItem: Transactions, newItem: Transactions) = oldItem == newItem

    override fun areContentsTheSame(oldItem: Transactions, newItem: Transactions) = oldItem == newItem
}
