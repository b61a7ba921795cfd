/*
 * Shows paged orders in a RecyclerView. PagingDataAdapter supplies the items and OrderDiffCallback
 * tells which rows changed. Each bind fills the number, date, total, product count and a status
 * badge, then wires clicks to the listener with that row's Order. The inflated layout must hold
 * every id looked up in onBindViewHolder.
 */
package com.ralvilix.watsons.presentation.order.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.watsons.R
import com.ralvilix.watsons.R.id
import com.ralvilix.watsons.presentation.order.components.OrderRowView

class OrderListAdapter(private val itemClickListener: ItemClickListener<Order>) :
    PagingDataAdapter<Order, ViewHolder>(OrderDiffCallback()) {

    /**
     * Read each time a view holder is created, so a change applies only to holders made after it.
     */
    var itemLayout = R.layout.list_item_order
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem gives null for a position whose item is not loaded yet (a placeholder), and such
        // a row is left unbound.
        val item = getItem(position) ?: return
        holder.itemView.findViewById<TextView>(id.orderNo).text = item.orderNo
        holder.itemView.findViewById<OrderRowView>(id.orderDate)
            .setValue(DateUtils.getDateFormatted(item.orderDate))
        holder.itemView.findViewById<OrderRowView>(id.orderTotal)
            .setValue(Formatter(holder.itemView.context).getTotalPrice(item.orderTotal))
        holder.itemView.findViewById<OrderRowView>(id.itemCount)
            .setValue(item.productList.size.toString())
        holder.itemView.findViewById<TextView>(id.orderStatus).text = item.orderStatus
        // Status badge background depends on the order status
        holder.itemView.findViewById<TextView>(id.orderStatus).background =
            ContextCompat.getDrawable(
                holder.itemView.findViewById<TextView>(id.orderStatus).context,
                when (item.orderStatus.lowercase()) {
                    "completed" -> R.drawable.status_complete_bg
                    "cancelled" -> R.drawable.status_cancelled_bg
                    else -> R.drawable.status_progress_bg
                }
            )
        // Set on every bind, so a recycled row reports the Order it now shows rather than an
        // earlier one.
        holder.itemView.setOnClickListener { itemClickListener.onItemSelected(item) }
    }
}

class OrderDiffCallback : DiffUtil.ItemCallback<Order>() {
    /**
     * Rows are matched by orderNo alone; only matched pairs reach areContentsTheSame, which
     * redraws when Order.equals reports a change.
     */
    override fun areItemsTheSame(oldItem: Order, newItem: Order) = oldItem.orderNo == newItem.orderNo

    override fun areContentsTheSame(oldItem: Order, newItem: Order) = oldItem == newItem
}
