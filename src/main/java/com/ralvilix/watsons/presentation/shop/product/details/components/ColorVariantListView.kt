/*
 * Shows color variants in one horizontally scrolling row and reports taps to a callback supplied
 * by the caller. The injected ColorVariantAdapter receives this view as its ItemClickListener
 * parameter. Selections come back through onItemSelected and are forwarded to the callback stored
 * by build. build must run before any item is tapped, and it also passes the selected and normal
 * styling lambdas to the adapter.
 */
package com.ralvilix.watsons.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.MarginItemDecoration
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.product.details.adapters.ColorVariantAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ColorVariantListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0)
    : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<ColorVariant> {

    private val colorVariantAdapter : ColorVariantAdapter by inject{
        parametersOf(this)
    }

    /**
     * Set only in apply; if onItemSelected runs before build, reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var variantCallback : (ColorVariant) -> Unit


    companion object {
        const val SPAN_COUNT = 1
    }

    init {
        initViews()
    }

    private fun initViews() {
        // One span with HORIZONTAL orientation gives a single row; false keeps items in normal
        // rather than reversed order.
        layoutManager = GridLayoutManager(context, SPAN_COUNT, HORIZONTAL,false)
        setHasFixedSize(true)
        colorVariantAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = colorVariantAdapter
        addItemDecoration(MarginItemDecoration())
    }

    fun build(
        callback : (ColorVariant) -> Unit,
        @LayoutRes layout: Int = R.layout.item_variant_color,
        block: (ColorVariantListView.() -> Unit)? = null,
        selectedVariant: View.() -> Unit,
        normalVariant: View.() -> Unit
        ) {
        apply(callback,layout,block)
        // Runs after apply, so the configuration block has already been invoked by the time
        // selection styling is enabled.
        colorVariantAdapter.enableSelection(selectedVariant, normalVariant)
    }

    private fun apply(
        callback : (ColorVariant) -> Unit,
        @LayoutRes layout: Int = R.layout.item_variant_color,
        block: (ColorVariantListView.() -> Unit)? = null,
    ) {
        // The adapter already uses the default layout; only override a custom one
        if (layout != R.layout.item_variant_color)
            colorVariantAdapter.itemLayout = layout

        // Calling build again replaces the callback, so only the latest one receives selections.
        variantCallback = callback
        block?.invoke(this)
    }

    fun submitList(categories: List<ColorVariant>) = colorVariantAdapter.submitList(categories)

    override fun onItemSelected(item: ColorVariant) {
        variantCallback.invoke(item)
    }

}
