/*
 * A vertical RecyclerView that shows categories through an adapter injected by Koin, with this
 * view passed as the adapter's parameter, and hands each selected category to a callback. Reading
 * the adapter in init triggers its injection and attaches it. build must run before any selection
 * arrives, because categoryCallback is lateinit.
 */
package com.ralvilix.watsons.presentation.shop.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.presentation.shop.adapters.ExpandableCategoryAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ExpandableCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle),
    ItemClickListener<Category>, KoinComponent {

    /**
     * Throws UninitializedPropertyAccessException if build has not yet set categoryCallback.
     */
    override fun onItemSelected(item: Category) {
        categoryCallback.invoke(item)
    }

    // Adapter is resolved from the root scope with this view as its parameter
    private val expCategoryAdapter: ExpandableCategoryAdapter by inject { parametersOf(this) }

    private lateinit var categoryCallback: (category: Category) -> Unit

    /**
     * This block must stay below the expCategoryAdapter declaration, because property delegates
     * and init blocks run in declaration order.
     */
    init {
        initViews()
    }

    private fun initViews() {
        this.layoutManager = LinearLayoutManager(context)
        this.setHasFixedSize(true)
        // Saved scroll state is held back until the adapter has items, so a list submitted later
        // can still restore its position.
        expCategoryAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        this.adapter = expCategoryAdapter
    }

    /**
     * Sets the callback, then runs the optional block with this view as receiver.
     */
    fun build(
        callback: (category: Category) -> Unit,
        block: (ExpandableCategoryView.() -> Unit)? = null
    ) = apply(callback, block)

    private fun apply(
        callback: (category: Category) -> Unit,
        block: (ExpandableCategoryView.() -> Unit)? = null
    ) {
        categoryCallback = callback
        block?.invoke(this)
    }

    fun submitList(categories: List<Category>) = expCategoryAdapter.submitList(categories)
}
