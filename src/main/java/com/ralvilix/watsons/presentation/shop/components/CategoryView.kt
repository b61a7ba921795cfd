/*
 * A two-column grid RecyclerView of Category items, backed by a CategoryAdapter from Koin. The
 * view forwards each selected item to a callback stored by build. Both build overloads go through
 * apply. The second overload also turns on selection styling in the adapter with two View
 * callbacks. Because categoryCallback is lateinit, a build call must come before any selection.
 */
package com.ralvilix.watsons.presentation.shop.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.adapters.CategoryAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CategoryView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Category> {

	private val categoryAdapter by inject<CategoryAdapter> { parametersOf(this) }

	companion object {
		const val SPAN_COUNT = 2
	}
	/**
	 * Only apply sets this. A selection before build throws UninitializedPropertyAccessException.
	 */
	private lateinit var categoryCallback: ((Category) -> Unit)

	init {
		initViews()
	}

	private fun initViews() {
		layoutManager = GridLayoutManager(context, SPAN_COUNT)
		setHasFixedSize(true)

		categoryAdapter.stateRestorationPolicy =
			Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
		adapter = categoryAdapter
	}

	fun build(
		callback: (Category) -> Unit,
		layout: Int = R.layout.list_item_category,
		block: (CategoryView.() -> Unit)? = null
	) {
		apply(callback, layout, block)
	}

	/**
	 * selectedCategory has no default, so a call that skips layout or block must pass it by name.
	 */
	fun build(
		callback: (Category) -> Unit,
		layout: Int = R.layout.list_item_category,
		block: (CategoryView.() -> Unit)? = null,
		// Pass selected Category make any custome Ui changes
		selectedCategory: (View) -> Unit,
		// Pass normal Category make any custome Ui changes
		normalCategory: (View) -> Unit
	) {
		apply(callback, layout, block)
		// This runs after apply, so any custom item layout is already set when selection is
		// enabled.
		categoryAdapter.enableSelection(selectedCategory, normalCategory)
	}

	private fun apply(
		callback: (Category) -> Unit,
		layout: Int = R.layout.list_item_category,
		block: (CategoryView.() -> Unit)? = null
	) {
		// Passing the default layout leaves the adapter's itemLayout unchanged.
		if (layout != R.layout.list_item_category)
			categoryAdapter.itemLayout = layout

		categoryCallback = callback
		block?.invoke(this)
	}

	fun submitList(categories: List<Category>) {
		categoryAdapter.submitList(categories)
	}

	fun forceUpdateCategories(){
		// Rebinds every row even when no new list was submitted. submitList's diffing would skip
		// that case.
		categoryAdapter.notifyDataSetChanged()
	}

	override fun onItemSelected(item: Category) {
		categoryCallback.invoke(item)
	}
}
