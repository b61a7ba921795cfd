/*
 * Shows a product's badges as a RecyclerView with a one-column grid, whose BadgeListAdapter comes
 * from the Koin root scope and receives this view as its parameter. Construction sets up the
 * layout, adapter and spacing; build can change the item layout, and submitList passes data to the
 * adapter.
 */
package com.ralvilix.watsons.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.utils.MarginItemDecoration
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.product.adapters.BadgeListAdapter
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class ProductBadgesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent {

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    /**
     * Property initializers run in declaration order before the init block, so rootScope is ready
     * when initViews first touches mAdapter.
     */
    private val rootScope: Scope = getKoin()._scopeRegistry.rootScope

    companion object {
        const val SPAN_COUNT = 1
    }

    /**
     * Resolved on first access, which happens during construction inside initViews.
     */
    private val mAdapter: BadgeListAdapter by lazy {
        rootScope.get<BadgeListAdapter> { parametersOf(this@ProductBadgesView) }
    }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        setHasFixedSize(true)
        // Saved scroll state is not restored until the adapter holds at least one item.
        mAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = mAdapter
        addItemDecoration(MarginItemDecoration(R.dimen.margin_small))
    }



    /**
     * itemLayout is assigned only for a non-default layout, so calling build() with no argument
     * leaves the adapter's own layout in place.
     */
    fun build(layout: Int = R.layout.list_item_badge) {
        if (layout != R.layout.list_item_badge) {
            mAdapter.itemLayout = layout
        }
    }

    fun submitList(list: List<Badge>) {
        mAdapter.submitList(list)
    }
}
