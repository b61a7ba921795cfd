/*
 * Lays out product sections as a two-column grid backed by an injected SectionAdapter. The adapter
 * receives this view as its Koin parameter. build can swap the adapter's item layout and then run
 * a configuration block. Data arrives through submitList, and forceUpdateCategories makes the
 * adapter rebind everything.
 */
package com.ralvilix.watsons.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.product.details.adapters.SectionAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class SectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle), KoinComponent {

    /**
     * Lazy, but first resolved in initViews during construction.
     */
    private val sectionAdapter: SectionAdapter by inject { parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        // SPAN_COUNT of 2 means each row holds two section cells.
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        setHasFixedSize(true)
        sectionAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = sectionAdapter

    }

    /**
     * Public entry point; it delegates to apply so the layout choice and the block always run in
     * the same order.
     */
    fun build(
        layout: Int = R.layout.list_item_sub_categories,
        block: (SectionView.() -> Unit)? = null
    ) {
        apply(layout, block)
    }

    private fun apply(
        layout: Int = R.layout.list_item_sub_categories,
        block: (SectionView.() -> Unit)? = null
    ) {
        // The adapter already uses the default item layout
        if (layout != R.layout.list_item_sub_categories) {
            // Only a non-default layout touches the adapter, so build() with no arguments leaves
            // its item layout as it was.
            sectionAdapter.itemLayout = layout
        }
        // Runs after the layout is set, so a block that calls submitList gets items bound with the
        // chosen layout.
        block?.invoke(this)
    }

    fun submitList(list: List<Section>) {
        sectionAdapter.submitList(list)
    }

    /**
     * Calls notifyDataSetChanged, which rebinds every item whether or not the list contents
     * changed, unlike submitList.
     */
    fun forceUpdateCategories() {
        sectionAdapter.notifyDataSetChanged()
    }

    companion object {
        const val SPAN_COUNT = 2
    }

}
