/*
 * A vertical RecyclerView that shows paged orders through an OrderListAdapter taken from Koin's
 * root scope. The view passes itself to that adapter as a parameter, and it implements
 * ItemClickListener, so item selections come back to onItemSelected and on to the callback given
 * to build. build has to run before any item is selected, because the callback is lateinit.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.order.adapters.OrderListAdapter
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class OrderListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr), KoinComponent, ItemClickListener<Order> {
    /**
     * The lazy adapter is first read in init through initViews, so it is resolved while the view
     * is being constructed.
     */
    private val orderListAdapter by lazy {
        getKoin()._scopeRegistry.rootScope.get<OrderListAdapter>(OrderListAdapter::class) {
            parametersOf(this)
        }
    }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        setHasFixedSize(false)
        // With PREVENT_WHEN_EMPTY, restoring saved scroll state waits until the adapter has items,
        // so an empty first page does not use up the restore.
        orderListAdapter.stateRestorationPolicy =
            Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = orderListAdapter
    }

    private lateinit var callback: (Order) -> Unit
    fun build(
        callback: (Order) -> Unit,
        layout: Int = R.layout.list_item_order,
        block: (OrderListView.() -> Unit)? = null
    ) {
        // Only a layout other than the default is written to the adapter; passing the default
        // leaves the adapter's itemLayout as it is.
        if (layout != R.layout.list_item_order) orderListAdapter.itemLayout = layout
        this.callback = callback
        // The optional block runs with this view as receiver, after the callback has been stored.
        block?.invoke(this)
    }

    /**
     * submitData suspends, so this has to be called from a coroutine.
     */
    suspend fun submitList(orders: PagingData<Order>) {
        orderListAdapter.submitData(orders)
    }

    /**
     * Throws UninitializedPropertyAccessException if build was never called.
     */
    override fun onItemSelected(item: Order) = this.callback(item)
}
