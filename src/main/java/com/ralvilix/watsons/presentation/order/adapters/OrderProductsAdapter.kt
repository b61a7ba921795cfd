/*
 * Lists the products of one order in a RecyclerView backed by ListAdapter, with
 * ProductsDiffCallback deciding which rows changed. Each bind sets the image, promotion, name,
 * prices and quantity. Since rows are reused, every view whose visibility changes is set in each
 * branch, so nothing from a previous product lingers.
 */
package com.ralvilix.watsons.presentation.order.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.invisible
import com.ralvilix.core.utils.loadAsBitmap
import com.ralvilix.core.utils.show
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.product.adapters.ProductsDiffCallback

class OrderProductsAdapter :
    ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.order_product_row, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Unlike the paged order list, the item type here is non-null, so no placeholder check is
        // needed.
        val item = getItem(position)
        holder.itemView.findViewById<ImageView>(R.id.ivProduct)
            .loadAsBitmap(item.thumbImageUrl ?: "")

        // A promotion sets the text and makes the view visible again, so a row recycled from
        // one without a promotion shows it.
        item.promotion?.let {
            holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).text = it.message
            holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).show()
        } ?: holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).gone()

        holder.itemView.findViewById<TextView>(R.id.tvDescription).text = item.productName
        // One Formatter serves all the price texts of this row.
        val formatter = Formatter(holder.itemView.context)
        // All three price texts are filled before the discount check, which then only chooses
        // which of them show.
        holder.itemView.findViewById<TextView>(R.id.actualPrice).text =
            formatter.getTotalPrice(item.actualPrice, true)
        holder.itemView.findViewById<TextView>(R.id.slashedPrice).text =
            formatter.getSlashedPrice(item.actualPrice)
        holder.itemView.findViewById<TextView>(R.id.sellingPrice).text =
            formatter.getTotalPrice(item.salePrice, true)
        // No discount: hide the slashed and selling prices
        if (item.salePrice  >= item.actualPrice) {
            holder.itemView.findViewById<TextView>(R.id.slashedPrice).invisible()
            holder.itemView.findViewById<TextView>(R.id.sellingPrice).invisible()
            holder.itemView.findViewById<TextView>(R.id.tvProductPrice).text =
                formatter.getTotalPrice(item.subTotalPrice, true)
            // A zero or negative actual price is removed from layout; otherwise it is shown
            // again when the row is reused.
            if (item.actualPrice <= 0.0) {
                holder.itemView.findViewById<TextView>(R.id.actualPrice).gone()
            } else {
                holder.itemView.findViewById<TextView>(R.id.actualPrice).show()
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvProductPrice).text =
                formatter.getTotalPrice(item.subTotalPrice, true)
            // Hidden because slashedPrice shows the same amount.
            holder.itemView.findViewById<TextView>(R.id.actualPrice).invisible()
            holder.itemView.findViewById<TextView>(R.id.slashedPrice).show()
            holder.itemView.findViewById<TextView>(R.id.sellingPrice).show()

        }

        // The qty string resource is used as a format pattern filled with the selected quantity,
        // formatted in the default locale.
        holder.itemView.findViewById<TextView>(R.id.tvQuantity).text =
            String.format(
                holder.itemView.findViewById<TextView>(R.id.tvQuantity).context.resources.getString(
                    R.string.qty
                ), item.quantitySelected.toString()
            )

    }

}
