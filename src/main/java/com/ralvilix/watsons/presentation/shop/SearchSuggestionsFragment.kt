/*
 * Shows search suggestions and suggested products for a query held in a SearchViewModel owned by
 * the enclosing ShopFragment, so this screen shares that query with its host. On view creation it
 * routes category, keyword and Algolia clicks to openPLP on the shop fragment's nav controller. It
 * then observes two LiveData streams to refresh the suggestions and the product list. Product taps
 * climb to MainFragment to open a product page, and wishlist actions go to this fragment's own
 * WishlistViewModel.
 */
package com.ralvilix.watsons.presentation.shop

import android.os.Bundle
import org.koin.androidx.viewmodel.ext.android.getViewModel
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingData
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.watsons.R
import com.ralvilix.watsons.fragment.MainFragment
import com.ralvilix.watsons.presentation.shop.components.SearchSuggestionsView
import com.ralvilix.watsons.presentation.shop.product.components.ProductListView
import com.ralvilix.watsons.presentation.shop.viewmodel.SearchViewModel
import com.ralvilix.watsons.presentation.wishlist.viewmodel.WishlistViewModel
import com.ralvilix.watsons.utilities.openPLP
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchSuggestionsFragment : BaseFragment(R.layout.fragment_search_suggestions),
    ProductListView.Action {


    /**
     * Requires this fragment to sit in a NavHostFragment whose parent is ShopFragment; any other
     * hosting throws a ClassCastException on first access.
     */
    private val shopFragment by lazy {
        (parentFragment as NavHostFragment).requireParentFragment() as ShopFragment
    }

    private val wishlistViewModel: WishlistViewModel by viewModel()

    /**
     * Scoped to shopFragment rather than to this fragment, so the view model and its query outlive
     * this screen.
     */
    private val searchViewModel by lazy {
        shopFragment.getViewModel<SearchViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shopFragment.enableBackButton(true)

        requireView().findViewById<ProductListView>(R.id.searchSuggestionProducts).apply {
            // The trailing lambda passes this list view to handleVisibleItem.
            build(this@SearchSuggestionsFragment, ::onProductSelected, veiledItemCount = 6) { handleVisibleItem(this) }
        }
        requireView().findViewById<SearchSuggestionsView>(R.id.searchSuggestionsView).assignAlgoliaClick(algoliaClickCallback = ::algoliaOnClickMethod)

        requireView().findViewById<SearchSuggestionsView>(R.id.searchSuggestionsView).build(suggestionClick = {
            shopFragment.findNavController().openPLP(
                title = it.categoryName,
                categoryName = it.categoryName,
                categoryId = it.categoryId
            )
        }, keywordSearch = {
            shopFragment.findNavController().openPLP(title = it, searchTerm = it)
        })

        // The query label is read from the view model when the suggestions arrive; it is not
        // carried in the emitted value.
        searchViewModel.algoliaSearchSuggestions.observe(viewLifecycleOwner) {

            requireView().findViewById<SearchSuggestionsView>(R.id.searchSuggestionsView)
                .showSuggestions(
                    query = searchViewModel.getCurrentQuery(),
                    searchSuggestions = it
                )
        }

        searchViewModel.searchSuggestedProducts.observe(viewLifecycleOwner) {
            // The coroutine is tied to the view lifecycle, so pending list updates are cancelled
            // when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                requireView().findViewById<ProductListView>(R.id.searchSuggestionProducts).stopLoading()
                // The whole product list is wrapped as one static PagingData page.
                requireView().findViewById<ProductListView>(R.id.searchSuggestionProducts).submitList(
                    PagingData.from(it.productList),
                    searchViewModel.getCurrentQuery()
                )
            }
        }
    }

    /**
     * A category whose categoryLevel is null falls back to the categoryLevelKey given by the
     * suggestion view.
     */
    private fun algoliaOnClickMethod(category: Category, filterString: String,categoryLevelKey : String) {
        this.shopFragment.findNavController().openPLP(
            categoryName = category.categoryName,
            searchTerm = filterString,
            categoryId = category.categoryId,
            categoryLevel = category.categoryLevel?: categoryLevelKey ,
            title = category.categoryName
        )
    }

    private fun handleVisibleItem(productListView: ProductListView) {

        viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
            val productViewedFlow = productListView.visibleProductItem
            // If the list view exposes no flow, nothing is collected.
            productViewedFlow?.apply {
                this.debounce(0L)
                    .distinctUntilChanged() // only emit when the product differs from the previous one
                    .collect { product ->
                        if (product != null) {
                            // Only logs the id; null items are skipped.
                            Logger.d("viewed " +
                                    "position RECEIVED= for product ID  : ${product.productId}")
                        }
                    }
            }
        }
    }

    private fun onProductSelected(product: Product) {
        // Walks exactly four parent levels; if any level is missing or the fourth is not
        // MainFragment, the tap is ignored.
        val mainFragment = this.parentFragment?.parentFragment?.parentFragment?.parentFragment

        if (mainFragment is MainFragment) {
            mainFragment.openPDP(product)
        }
    }

    /**
     * The shared query is cleared in onDestroy, not onDestroyView, so it survives view recreation
     * while this fragment stays on the back stack.
     */
    override fun onDestroy() {
        shopFragment.clearQuery()
        super.onDestroy()
    }

     /**
      * Both wishlist actions delegate straight to the fragment-scoped view model.
      */
     override fun addToWishlist(product: Product) = wishlistViewModel.addToWishlist(product)

    override fun removeFromWishlist(product: Product) = wishlistViewModel.removeFromWishlist(product)
}
