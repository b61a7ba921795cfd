/*
 * A vertical RecyclerView that shows addresses through an AddressListAdapter resolved by Koin and
 * passes each item selection to a caller-supplied lambda. The view passes itself, as an
 * ItemClickListener<Address>, into the adapter's injection parameters. onItemSelected then relays
 * each selected address to the lambda stored by build. For that reason build has to run before any
 * item can be clicked.
 */
package com.ralvilix.watsons.presentation.account.address.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.MarginItemDecoration
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.address.adapters.AddressListAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 *  Address list view
 */
class AddressListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Address> {

    /**
     * Lazy Koin injection: the adapter is created on first access, which happens inside initViews
     * during construction.
     */
    private val listAdapter: AddressListAdapter by inject { parametersOf(this) }
    /**
     * Assigned only in build; calling onItemSelected before build throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var brandCallback: (Address) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        setHasFixedSize(false)
        // PREVENT_WHEN_EMPTY holds back restoring the saved scroll state until the adapter has
        // items, so it is not applied to an empty list.
        listAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = listAdapter
        addItemDecoration(MarginItemDecoration())
    }

    fun build(
        callback: (Address) -> Unit,
        @LayoutRes layout: Int = R.layout.list_item_address,
        block: (AddressListView.() -> Unit)? = null
    ) {
        // The default resource is left to the adapter; only a different layout overrides
        // itemLayout.
        if (layout != R.layout.list_item_address)
            listAdapter.itemLayout = layout
        this.brandCallback = callback
        // Runs after the callback is stored, so the block can configure this view further, for
        // example by calling submitList.
        block?.invoke(this)
    }

    fun submitList(list: List<Address>) {
        listAdapter.submitList(list)
    }

    override fun onItemSelected(item: Address) {
        brandCallback(item)
    }
}
