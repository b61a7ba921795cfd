/*
 * Shows a product's expandable detail entries as a vertical list. The adapter is injected through
 * Koin with this view passed as its parameter. It is created lazily on first use, which happens
 * during construction. After that, callers only push data through submitList.
 */
package com.ralvilix.watsons.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.watsons.presentation.shop.product.details.adapters.ExpandableDetailAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ExpandableDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent {

    /**
     * Lazy delegate, so the adapter is first resolved inside initViews when the view is
     * constructed; `this` in the parameter lambda is this view.
     */
    private val expandableDetailAdapter : ExpandableDetailAdapter by inject { parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context)
        setHasFixedSize(true)
        // Holds back the restoration of saved scroll state until the adapter has items, so a list
        // submitted late can still restore its position.
        expandableDetailAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = expandableDetailAdapter

    }

    /**
     * Forwards straight to the adapter; the view keeps no copy of the list.
     */
    fun submitList(list : List<ProductDetail>){
        expandableDetailAdapter.submitList(list)
    }

}
