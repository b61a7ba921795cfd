/*
 * A vertical list for checkable filter items that creates no adapter of its own. The caller
 * assigns one, for example inside the build block, and setSelectionValues then passes selected
 * items to it when it is a CheckableFilterAdapter.
 */
package com.ralvilix.watsons.presentation.shop.product.refinement.components

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.watsons.presentation.shop.product.refinement.adapters.CheckableFilterAdapter

class CheckableFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    init {
        layoutManager = LinearLayoutManager(context)
        setHasFixedSize(true)
    }

    /**
     * Runs the block with this view as receiver and returns the same view, so setup can be written
     * inline.
     */
    fun build(block: CheckableFilterView.() -> Unit): CheckableFilterView {
        block(this)
        return this
    }

    /**
     * A null list, a missing adapter or an adapter of another type each make this call do nothing.
     */
    fun setSelectionValues(selectedFilters: List<Filter.Item>?) {
        selectedFilters?.let {
            (adapter as? CheckableFilterAdapter?).apply {
                this?.setSelectedFilters(it)
            }
        }
    }
}
