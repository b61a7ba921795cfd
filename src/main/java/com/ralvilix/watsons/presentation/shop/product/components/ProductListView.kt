/*
 * Shows a paged product grid behind shimmer placeholders, reports item selections to a callback,
 * and exposes the product at a reported visible position as a StateFlow. Callers run build first,
 * which sets the listeners and layout and wires the RecyclerView through initViews. They then call
 * submitList to feed PagingData and the current query, and use startLoading or stopLoading to
 * toggle the veil. The adapter is injected with this view, an ItemClickListener, as its parameter,
 * so selections arrive at onItemSelected and go on to the build callback.
 */
package com.ralvilix.watsons.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.MarginItemDecoration
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.product.adapters.ProductListAdapter
import com.ralvilix.watsons.presentation.shop.product.adapters.ProductListStateAdapter
import com.ralvilix.watsons.utilities.shimmer.VeilRecyclerFrameView
import com.google.android.material.textview.MaterialTextView
import com.orhanobut.logger.Logger
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements ItemClickListener so it can be handed to the adapter, and KoinComponent so it can use
 * inject.
 */
class ProductListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ItemClickListener<Product>, KoinComponent {

    interface Action {
        fun addToWishlist(product: Product)
        fun removeFromWishlist(product: Product)
    }

    companion object {
        const val SPAN_COUNT = 2
    }

    /**
     * Inflating with this as root attaches the layout, so lookups through mainView or this find
     * the same children.
     */
    private val mainView = inflate(context, R.layout.view_product_list, this)
    /**
     * lateinit, so onItemSelected throws if an item is selected before build assigns it.
     */
    private lateinit var productCallback: ((Product) -> Unit)
    /**
     * Resolved lazily on first access, with this view as the injection parameter; _visibleItem's
     * initializer forces that access during construction.
     */
    private val productAdapter: ProductListAdapter by inject {
        parametersOf(this)
    }
    private val productListStateAdapter: ProductListStateAdapter by inject()


    /**
     * The notNull delegate throws if read before submitList assigns it; the load-state listener
     * reads it when the no-matches layout is shown.
     */
    private var _currentQuery: String by Delegates.notNull()

    private fun initViews(
        _layoutManager: RecyclerView.LayoutManager,
        hasFixedSize: Boolean,
        veiledItemCount: Int,
    ) {

        // PREVENT_WHEN_EMPTY delays restoring scroll state until the adapter holds items.
        productAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).apply {
            setVeilLayout(R.layout.view_product_header)
            adapter = productAdapter
            layoutManager = _layoutManager


            this.veiledRecyclerView.addItemDecoration(MarginItemDecoration())
            // Adds veiledItemCount placeholders, which is 12 by default from build.
            addVeiledItems(veiledItemCount)

            this@ProductListView.mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).recyclerView.apply {
                initLayoutManager(
                    _layoutManager,
                    5L,
                    200L,
                    shouldemitPoisitonOnlyOnce = true
                )

                // peek reads the item at index without triggering a page load, and it may return
                // null for a placeholder, which the nullable flow accepts.
                this@ProductListView.mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).setOnViewVisbileCallback { index ->
                    Logger.d("viewed position RECEIVED $index for product id :  ${productAdapter.peek(index)}")
                    _visibleItem.value = productAdapter.peek(index)

                }
                visibleItemListner()
                addItemDecoration(MarginItemDecoration())
            }



            // The list starts veiled, and stopLoading removes the veil.
            mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).veil()

            mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).recyclerView.setHasFixedSize(
                hasFixedSize
            )
        }


        // A refresh error hides the list and shows noMatchesLayout, and any other refresh state
        // reverses this, so the two flags are always opposite.
        productAdapter.addLoadStateListener { loadState ->
            mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).apply {
                this.isVisible = loadState.source.refresh !is LoadState.Error
            }

            mainView.findViewById<ConstraintLayout>(R.id.noMatchesLayout).apply {
                isVisible = loadState.source.refresh is LoadState.Error
            }
            // The query text is written only while no-matches is showing, so _currentQuery must be
            // set by then.
            if (findViewById<ConstraintLayout>(R.id.noMatchesLayout).isVisible)
                mainView.findViewById<MaterialTextView>(R.id.tvQuery).text = _currentQuery
        }
    }

    /**
     * Seeded with the first item of the adapter snapshot, or null if the snapshot is empty at
     * construction.
     */
    private val _visibleItem: MutableStateFlow<Product?> = MutableStateFlow(productAdapter.snapshot().firstOrNull())
    val visibleProductItem: StateFlow<Product?>
        get() = _visibleItem

    /**
     * Call this once before use. The callback and block run before actionListener and initViews,
     * so block can adjust this view before the list is wired.
     */
    fun build(
        actionListener: Action,
        callback: ((Product) -> Unit),
        layout: Int = R.layout.list_item_product,
        _layoutManager: GridLayoutManager = GridLayoutManager(context, SPAN_COUNT),
        hasFixedSize: Boolean = true,
        shouldShowHeader: Boolean = false,
        veiledItemCount: Int = 12,
        block: ((ProductListView) -> Unit)? = null
    ) {

        // Only a non-default layout is pushed to the adapter.
        if (layout != R.layout.list_item_product) productAdapter.itemLayout = layout
        this.productCallback = callback

        block?.invoke(this)

        productAdapter.actionListener = actionListener



        if (shouldShowHeader) {
            // The header item at position 0 spans the full row.
            _layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With SPAN_COUNT 2, position 0 returns 2, while positions 1 and 2 return 1 and
                // share the second row.
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) {
                        SPAN_COUNT
                    } else {
                        1
                    }
                }
            }
        }

        initViews(
            _layoutManager = _layoutManager,
            hasFixedSize = hasFixedSize,
            veiledItemCount = veiledItemCount,
        )
    }


    /**
     * Stores the query before submitData so the load-state listener can read it. This must be
     * called from a coroutine, since submitData suspends while this PagingData is active.
     */
    suspend fun submitList(products: PagingData<Product>, currentQuery: String) {
        this._currentQuery = currentQuery
        productAdapter.submitData(products)
    }

    fun startLoading() {
        findViewById<VeilRecyclerFrameView>(R.id.rvProductList).veil()
    }

    fun stopLoading() {
        findViewById<VeilRecyclerFrameView>(R.id.rvProductList).unVeil()
    }


    override fun onItemSelected(item: Product) {
        productCallback(item)
    }

}
