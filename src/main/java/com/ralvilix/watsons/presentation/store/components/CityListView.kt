/*
 * Wraps CityListAdapter in a single-row horizontal RecyclerView and relays city clicks to a
 * callback. The adapter is injected with this view as its parameter, so its clicks arrive at
 * onItemSelected. build must run before any click, because it sets the callback, the item layout
 * and the selection mode.
 */
package com.ralvilix.watsons.presentation.store.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.MarginItemDecoration
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.store.adapters.CityListAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CityListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<City> {

    /**
     * Unset until build runs; a click before that throws UninitializedPropertyAccessException.
     */
    private lateinit var cityCallback: (City) -> Unit

    private val cityListAdapter: CityListAdapter by inject { parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        // With SPAN_COUNT 1 and horizontal orientation, the grid is a single scrolling row.
        layoutManager = GridLayoutManager(context, SPAN_COUNT, RecyclerView.HORIZONTAL, false)
        setHasFixedSize(true)
        // Holds back restoring the scroll state until the adapter has items.
        cityListAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = cityListAdapter
        addItemDecoration(MarginItemDecoration())
    }

    fun build(
        callback: (City) -> Unit,
        layout: Int = R.layout.list_item_city,
        enableSelection: Boolean = false,
        block: (CityListView.() -> Unit)? = null,
    ) {
        apply(callback, layout, block)
        cityListAdapter.enableSelection(enableSelection)
    }

    private fun apply(
        callback: (City) -> Unit,
        layout: Int = R.layout.list_item_city,
        block: (CityListView.() -> Unit)? = null,
    ) {
        // Only a non-default layout is written, since the adapter already starts with
        // list_item_city.
        if (layout != R.layout.list_item_city)
            cityListAdapter.itemLayout = layout

        cityCallback = callback
        block ?: return
        // Resolves to the standard apply and runs block with this view as receiver, after the
        // callback is set.
        apply(block)
    }


    fun submitList(stores: List<City>) {
        cityListAdapter.submitList(stores)
    }

    companion object {
        const val SPAN_COUNT = 1
    }

    override fun onItemSelected(item: City) {
        cityCallback.invoke(item)
    }
}
