/*
 * Shows a list of strings as a single-column RecyclerView whose BulletPointAdapter is supplied by
 * Koin with this view as its parameter. Construction sets up the layout manager and adapter. build
 * can swap the item layout and run a configuration block, and submitList hands the strings to the
 * adapter.
 */
package com.ralvilix.watsons.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.product.details.adapters.BulletPointAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class BulletListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0)
    : RecyclerView(context, attrs, defStyle), KoinComponent {


    /**
     * Resolved lazily on first access, which happens in init, so the adapter is created while the
     * view is being constructed.
     */
    private val bulletPointAdapter : BulletPointAdapter by inject {
        parametersOf(this)
    }

    companion object {
        const val SPAN_COUNT = 1
    }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        setHasFixedSize(true)
        // PREVENT_WHEN_EMPTY holds back restoring saved scroll state until the adapter has items,
        // so restoration waits for a submitted list.
        bulletPointAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = bulletPointAdapter
    }

    fun build(
        @LayoutRes layout: Int = R.layout.list_item_sub_categories,
        block: (BulletListView.() -> Unit)? = null,

    ) = apply(
        layout = layout,
        block = block,
    )

    private fun apply(
        @LayoutRes layout: Int = R.layout.list_item_sub_categories,
        block: (BulletListView.() -> Unit)? = null,
    ) {
        // The adapter already uses the default layout; only override a custom one
        if (layout != R.layout.list_item_sub_categories)
            bulletPointAdapter.itemLayout = layout
        // The block runs after the layout override, so it sees the adapter already configured.
        block?.invoke(this)
    }

    fun submitList(list: List<String>) = bulletPointAdapter.submitList(list)
}
