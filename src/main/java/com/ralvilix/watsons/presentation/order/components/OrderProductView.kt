/*
 * Lists an order's products under a pluralized count title. build stores the given adapter,
 * attaches it to the BasketItemView list and then runs the configuration block. bindData sets the
 * title and hands the product list to that same adapter. bindData must be called after build,
 * since the adapter field is lateinit.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.order.adapters.OrderProductsAdapter

class OrderProductView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater = LayoutInflater.from(context)
    private val orderItemsView = layoutInflater.inflate(R.layout.view_order_items, this)

    private lateinit var orderProductsAdapter: OrderProductsAdapter
    /**
     * The block runs after the adapter is attached, so configuration code inside it can rely on
     * the list having its adapter.
     */
    fun build(_adapter: OrderProductsAdapter, block: OrderProductView.() -> Unit) {
        orderProductsAdapter = _adapter
        orderItemsView.findViewById<BasketItemView>(R.id.basketItemsList).adapter = _adapter
        block()
    }


    fun bindData(
        order: Order
    ) {
        // The product count both chooses the plural form and fills its placeholder, so 1 selects
        // the singular text and 3 the plural text showing 3.
        orderItemsView.findViewById<TextView>(R.id.tvProductsTitle).text =
            String.format(
                resources.getQuantityString(
                    R.plurals.product_count,
                    order.productList.size,
                    order.productList.size
                )
            )
        // Sends the products to the adapter that build attached.
        orderProductsAdapter.submitList(order.productList)
    }


}
