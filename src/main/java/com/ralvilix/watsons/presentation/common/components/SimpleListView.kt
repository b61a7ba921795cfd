/*
 * Shows a list of strings as a single-column RecyclerView whose adapter is injected through Koin,
 * with this view passed as the injection parameter. Callers call build to store the click callback
 * and an optional item layout, then call submitList with the strings. onItemSelected forwards the
 * selected Int to the stored callback.
 */
package com.ralvilix.watsons.presentation.common.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.adapters.SimpleListAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class SimpleListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Int> {

    companion object {
        /**
         * With one column, the grid layout manager lays items out as a plain vertical list.
         */
        const val SPAN_COUNT = 1
    }

    /**
     * Resolved lazily on first access, which happens in initViews during construction.
     */
    private val mAdapter: SimpleListAdapter by inject { parametersOf(this) }
    /**
     * Only build sets this, so build must run before any onItemSelected call or the uninitialized
     * property throws.
     */
    private lateinit var callback: (Int) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        setHasFixedSize(true)
        // Holds back restoring saved scroll state until the adapter has items, so the state is not
        // lost before submitList fills the list.
        mAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = mAdapter
    }

    fun build(
        callback: (Int) -> Unit,
        layout: Int = R.layout.list_item_text_simple,
        block: ((SimpleListView) -> Unit)? = null
    ) {
        // The default layout is never pushed to the adapter, which keeps its own itemLayout unless
        // a different layout is given.
        if (layout != R.layout.list_item_text_simple) {
            mAdapter.itemLayout = layout
        }

        this.callback = callback
        // Runs after the callback is stored, so the caller can finish configuring the view.
        block?.invoke(this)
    }

    fun submitList(list: List<String>) {
        mAdapter.submitList(list)
    }

    override fun onItemSelected(item: Int) {
        callback.invoke(item)
    }
}
