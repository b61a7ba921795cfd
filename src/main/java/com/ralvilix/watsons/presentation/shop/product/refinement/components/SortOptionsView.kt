/*
 * Shows Sort options in a one-column grid and reports the chosen option to a function from the
 * caller. The SortOptionListAdapter is injected through Koin with this view, itself an
 * ItemClickListener<Sort>, as parameter. onItemSelected passes the option on to the callback saved
 * by build, and submitList supplies the data.
 */
package com.ralvilix.watsons.presentation.shop.product.refinement.components

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.product.refinement.adapters.SortOptionListAdapter

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class SortOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Sort> {

    /**
     * Resolved lazily on first access, which happens in initViews during construction.
     */
    private val mAdapter: SortOptionListAdapter by inject { parametersOf(this) }
    private lateinit var callback: (Sort) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(this.context, SPAN_COUNT)
        setHasFixedSize(true)
        // Holds back restored scroll state until the adapter has items.
        mAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
        adapter = mAdapter
    }

    fun build(callback: (Sort) -> Unit, layout: Int = R.layout.list_item_text_simple, block: (SortOptionsView.() -> Unit)? = null) {
        // The default layout is never written here, so the adapter keeps its own itemLayout unless
        // another one is given.
        if (layout != R.layout.list_item_text_simple) {
            mAdapter.itemLayout = layout
        }
        this.callback = callback
        block?.let { it(this) }
    }

    fun submitList(list: List<Sort>) {
        mAdapter.submitList(list)
    }

    override fun onItemSelected(item: Sort) {
        // Throws if build has not yet set the lateinit callback.
        callback(item)
    }

    companion object {
        /**
         * One span makes the grid behave as a single column.
         */
        const val SPAN_COUNT = 1
    }
}
