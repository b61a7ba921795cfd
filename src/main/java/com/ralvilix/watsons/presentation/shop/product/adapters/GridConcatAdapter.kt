/*
 * Presents the whole product list as a single row. That row holds a nested RecyclerView that is
 * laid out as a two-column grid and backed by the ProductListAdapter passed in.
 */
package com.ralvilix.watsons.presentation.shop.product.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.watsons.R

class GridConcatAdapter(private val productListAdapter: ProductListAdapter) :
        RecyclerView.Adapter<GridConcatAdapter.ConcatViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcatViewHolder =
            ConcatViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_product_list, parent, false).apply {
                // The grid layout manager is attached once for each created holder, so binding
                // only has to set the adapter.
                findViewById<RecyclerView>(R.id.rvProductList)
                        .layoutManager = GridLayoutManager(parent.context, 2)
            })

    override fun onBindViewHolder(holder: ConcatViewHolder, position: Int) = holder.bind(productListAdapter)

    /**
     * There is exactly one row whatever the product count, because the inner adapter supplies the
     * products.
     */
    override fun getItemCount() = 1


    class ConcatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(adapter: ProductListAdapter) {
            itemView.findViewById<RecyclerView>(R.id.rvProductList).apply {
                this.adapter = adapter
            }

        }
    }
}
