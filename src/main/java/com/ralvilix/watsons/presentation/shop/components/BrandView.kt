/*
 * A two-column grid RecyclerView that shows Brand items through a BrandAdapter from Koin and
 * passes the brand the user selects to a callback given by the caller. The view hands itself to
 * the adapter's injection as its parameter and, as an ItemClickListener, forwards each
 * onItemSelected call to the callback that build stores. Because that callback is lateinit, build
 * must run before any selection can happen.
 */
package com.ralvilix.watsons.presentation.shop.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.adapters.BrandAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class BrandView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Brand> {

	/**
	 * Koin resolves this lazily. The first access happens in initViews during init, and this view
	 * is passed as the adapter's parameter.
	 */
	private val brandAdapter by inject<BrandAdapter> { parametersOf(this) }

	companion object {
		const val SPAN_COUNT = 2
	}
	/**
	 * Only build sets this. A selection before build throws UninitializedPropertyAccessException.
	 */
	private lateinit var brandCallback: ((Brand) -> Unit)

	init {
		initViews()
	}

	private fun initViews() {
		layoutManager = GridLayoutManager(context, SPAN_COUNT)
		setHasFixedSize(true)

		// Saved scroll state is held back until the adapter has items, so a list submitted after
		// recreation keeps its position.
		brandAdapter.stateRestorationPolicy =
			Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
		adapter = brandAdapter
	}

	fun build(
		callback: (Brand) -> Unit,
		layout: Int = R.layout.list_item_brand,
		block: (BrandView.() -> Unit)? = null
	) {
		// Passing the default layout leaves the adapter's own itemLayout untouched.
		if (layout != R.layout.list_item_brand)
			brandAdapter.itemLayout = layout

		brandCallback = callback
		// Runs after the callback is stored, so the block can adjust this view with it already
		// set.
		block?.invoke(this)
	}

	fun submitList(list: List<Brand>) {
		brandAdapter.submitList(list)
	}

	override fun onItemSelected(item: Brand) {
		brandCallback.invoke(item)
	}
}
