/*
 * Shows wishlist products in a ListAdapter diffed with ProductsDiffCallback, with each row
 * inflated from list_item_wishlist. The three click targets on a row all go through onClick.
 * onClick stamps the click type on the product and then hands the product to the one listener, so
 * the listener tells the actions apart only by that field.
 */
package com.ralvilix.watsons.presentation.wishlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductClickType
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.product.adapters.ProductsDiffCallback
import com.ralvilix.watsons.presentation.shop.product.components.ProductHeaderView

/**
 * Wishlist rows; the click type set on the product tells the listener whether the row was opened,
 * removed, or moved across to the bag (MoveToWishlist: the move between the two lists).
 */
class WishlistItemAdapter(private val itemClickListener: ItemClickListener<Product>) :
    ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_wishlist, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Listeners are set again on every bind, so a recycled holder's lambdas capture the
        // product now at this position, not the one the holder showed before.
        val item = getItem(position)
        holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView).bindData(item)
        holder.itemView.findViewById<View>(R.id.btnRemoveFromWishlist).setOnClickListener {
            onClick(item, ProductClickType.Remove)
        }
        holder.itemView.findViewById<View>(R.id.btnMoveToBag).setOnClickListener {
            onClick(item, ProductClickType.MoveToWishlist)
        }
        holder.itemView.setOnClickListener { onClick(item, ProductClickType.PDP) }
    }

    private fun onClick(item: Product, clickType: ProductClickType) {
        // The type is written into the Product object itself, not passed beside it. It stays there
        // until another click on the same product overwrites it.
        item.productClickType = clickType
        itemClickListener.onItemSelected(item)
    }
}
