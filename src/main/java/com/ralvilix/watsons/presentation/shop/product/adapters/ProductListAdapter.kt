/*
 * Shows a paged list of products in a RecyclerView, where an item with isHeader true uses the
 * header layout and every other item uses the product row layout. Paging data is compared with
 * ProductsDiffCallback, which matches items by productId and redraws a row only when its contents
 * differ. Tapping a row marks the item as a PDP click, passes it to itemClickListener and logs it
 * through eventLogger. The wishlist toggle calls actionListener, which must be set before the
 * first tap.
 */
package com.ralvilix.watsons.presentation.shop.product.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductClickType
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.product.components.ProductHeaderView
import com.ralvilix.watsons.presentation.shop.product.components.ProductListView

/**
 * Product list adapter.
 */
class ProductListAdapter(
    private val itemClickListener: ItemClickListener<Product>,
    private val eventLogger: AppAnalyticsLogger
) : PagingDataAdapter<Product, RecyclerView.ViewHolder>(ProductsDiffCallback()) {

    /**
     * Read only in onCreateViewHolder, so a new value affects only holders inflated after the
     * change.
     */
    var itemLayout = R.layout.list_item_product
    var itemLayoutHeader = R.layout.list_item_product_count
    /**
     * Wishlist taps do nothing until this is assigned, because the click handler checks
     * isInitialized.
     */
    lateinit var actionListener: ProductListView.Action

    /**
     * Returned by getItemViewType and checked again in onCreateViewHolder to pick the layout.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_REGULAR = 1
    }

    /**on create view holder.
     *
     * @return [RecyclerView.ViewHolder]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val view =
                LayoutInflater.from(parent.context).inflate(itemLayoutHeader, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
            // create() runs once per inflated row; bindData then runs on each bind of the recycled
            // holder.
            val productListView = view.findViewById<ProductHeaderView>(R.id.productHeaderView)
            productListView.create()
            ViewHolder(view)
        }
    }

    /**
     * Get item view type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item, such as a paging placeholder, counts as a regular row.
        return if (item?.isHeader == true) TYPE_HEADER else TYPE_REGULAR
    }

    /**
     * On bind view holder.
     *
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is null for placeholders; the row is then left as it was and no listeners are
        // set.
        val tableItem = getItem(position)

        when (holder) {
            is ViewHolder -> {
                if (tableItem != null) {
                    holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .bindData(tableItem, itemClickListener)
                    holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .findViewById<TextView>(R.id.tvListItem).text =
                        "${tableItem.brandName} ${tableItem.productName}"

                    // The listener is set again on every bind so that it uses the current item of
                    // a recycled holder.
                    holder.itemView.setOnClickListener {
                        // The click type is written onto the shared item before it is passed on,
                        // so the listener reads PDP.
                        tableItem.productClickType = ProductClickType.PDP
                        itemClickListener.onItemSelected(tableItem)
                        eventLogger.selectContent(tableItem)
                    }

                    // A null isInWishlist shows as unchecked.
                    holder.itemView.findViewById<AppCompatCheckedTextView>(R.id.cbWishlistBtn).isChecked =
                        tableItem.isInWishlist ?: false

                    holder.itemView.findViewById<AppCompatCheckedTextView>(R.id.cbWishlistBtn)
                        .setOnClickListener {
                            if (this::actionListener.isInitialized) {
                                // The checked state before the tap decides the action: a checked
                                // box means removal and an unchecked box means addition.
                                if ((it as AppCompatCheckedTextView).isChecked) {
                                    actionListener.removeFromWishlist(tableItem!!)
                                } else {
                                    actionListener.addToWishlist(tableItem!!)
                                }
                                // The box flips right away, without waiting for the wishlist call;
                                // a later bind resets it from isInWishlist.
                                it.isChecked = !it.isChecked
                            }
                        }
                }
            }

            is HeaderViewHolder -> {
                // The header text comes from productName, and the header stays unbound when that
                // is null.
                tableItem?.productName?.let { holder.bind(it) }
            }
        }

    }
}

class ProductsDiffCallback : DiffUtil.ItemCallback<Product>() {
    /**
     * Two items are treated as the same row when their productIds match, even if other fields
     * differ.
     */
    override fun areItemsTheSame(oldItem: Product, newItem: Product) = oldItem.productId == newItem.productId

    override fun areContentsTheSame(oldItem: Product, newItem: Product) = oldItem == newItem
}
