/*
 * Shows StaticLink items in a vertical RecyclerView and hands each selected item to the callback
 * passed to build. The StaticLinkAdapter comes from Koin's root scope and is attached during
 * construction. build then only adjusts the item layout and stores the callback, and submitList
 * feeds the data.
 */
package com.ralvilix.watsons.presentation.account.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.adapters.StaticLinkAdapter
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class StaticLinksView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<StaticLink> {

    private val rootScope = getKoin()._scopeRegistry.rootScope
    /**
     * This view is the Koin parameter. The adapter is lazy, but initViews reads it from init, so
     * it is created during construction.
     */
    private val staticLinkAdapter: StaticLinkAdapter by lazy {
        rootScope.get(parameters = { parametersOf(this@StaticLinksView) })
    }
    private lateinit var brandCallback: (StaticLink) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        setHasFixedSize(false)
        staticLinkAdapter.stateRestorationPolicy =
            Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = staticLinkAdapter
    }

    /**
     * Passing list_item_brand keeps the adapter's own layout, while any other value, including the
     * default, replaces it. block runs last, after the callback is stored.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun build(
        callback: (StaticLink) -> Unit,
        @LayoutRes layout: Int = R.layout.list_item_text,
        block: (StaticLinksView.() -> Unit)? = null
    ) {
        if (layout != R.layout.list_item_brand) staticLinkAdapter.itemLayout = layout
        brandCallback = callback
        block?.invoke(this)
    }

    fun submitList(list: List<StaticLink>) {
        staticLinkAdapter.submitList(list)
    }

    /**
     * brandCallback is lateinit, so a selection before build throws.
     */
    override fun onItemSelected(item: StaticLink) {
        brandCallback.invoke(item)
    }
}
