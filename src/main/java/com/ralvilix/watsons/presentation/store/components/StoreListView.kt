/*
 * Wraps StoreListAdapter in a single-column vertical RecyclerView and relays store clicks,
 * including their clickType, to a callback set in build. The adapter is injected with this view as
 * its parameter, so its clicks arrive at onItemSelected. build must run before any click.
 */
package com.ralvilix.watsons.presentation.store.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.store.adapters.StoreListAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class StoreListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Store> {

    private lateinit var storeCallback: (Store) -> Unit

    private val storeAdapter: StoreListAdapter by inject { parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        // Left off here, unlike CityListView, because rows grow and shrink as their details
        // expand.
        setHasFixedSize(false)
        storeAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = storeAdapter

    }


    fun build(
        callback: (Store) -> Unit,
        layout: Int = R.layout.list_item_store,
        block: (StoreListView.() -> Unit)? = null,
    ) {
        // This must happen before rows are created, since onCreateViewHolder reads itemLayout; the
        // default layout is left untouched.
        if (layout != R.layout.list_item_store)
            storeAdapter.itemLayout = layout

        storeCallback = callback
        block ?: return
        // Runs block with this view as receiver, after the callback is set.
        apply(block)
    }


    fun submitList(stores: List<Store>) {
        storeAdapter.submitList(stores)
    }

    companion object {
        const val SPAN_COUNT = 1
    }

    override fun onItemSelected(item: Store) {
        storeCallback.invoke(item)
    }
}
