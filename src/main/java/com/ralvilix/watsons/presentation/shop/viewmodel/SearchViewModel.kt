/*
 * Runs two independent searches through the repository, one for suggestions and one for suggested
 * products, each on its own job that a newer call of the same kind cancels before launching. Each
 * search records the query, reports progress and then the result's app state to AppStateManager.
 * On success it publishes to LiveData on the main dispatcher. searchType is only held for callers
 * and is not read here.
 */
package com.ralvilix.watsons.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.search.SearchRepository
import com.ralvilix.core.domain.search.model.AlgoliaSearchSuggestions
import com.ralvilix.core.domain.search.model.SearchSuggestions
import com.ralvilix.core.utils.defaultCoroutineScope
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchViewModel(private val searchRepository: SearchRepository) : BaseViewModel(){
     /**
      * Separate jobs mean a new suggestions request cancels only a pending suggestions request,
      * never a running products request.
      */
     private var currentExecutingJob: Job? = null
     private var currentExecutingProductsJob: Job? = null
     var searchType: SEARCH_TYPE = SEARCH_TYPE.TEXT
    private val _searchSuggestions: MutableLiveData<SearchSuggestions> = MutableLiveData()
    private val _algoliaSearchSuggestions: MutableLiveData<AlgoliaSearchSuggestions> = MutableLiveData()
    private val _searchSuggestedProducts: MutableLiveData<ProductSearchResult> = MutableLiveData()
    private val _query: MutableLiveData<String> = MutableLiveData()

    val searchSuggestions: LiveData<SearchSuggestions> = _searchSuggestions
    val algoliaSearchSuggestions: LiveData<AlgoliaSearchSuggestions> = _algoliaSearchSuggestions
    val searchSuggestedProducts: LiveData<ProductSearchResult> = _searchSuggestedProducts


    fun getSuggestions(query : String) {
        currentExecutingJob?.cancel()
        // This sets LiveData.value, which must run on the main thread, so callers must invoke
        // getSuggestions and searchProducts from it.
        updateSearchQuery(query)
        currentExecutingJob = viewModelScope.launch(defaultCoroutineScope) {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${AlgoliaSearchSuggestions::class.java}")
            val algoliaSearchSuggestionsResult = searchRepository.getSuggestionsFromAlgolia(query)
            val result = (algoliaSearchSuggestionsResult as? Result.Success)?.data
            // The app state is reported for failures as well as successes; if the repository
            // returned something other than a Result, the !! throws.
            AppStateManager.handleState((algoliaSearchSuggestionsResult as? Result)!!.appState)
            result?.let {
                // Work runs in defaultCoroutineScope, so assigning LiveData.value needs a switch
                // to the main dispatcher.
                withContext(Dispatchers.Main) {
                    _algoliaSearchSuggestions.value = it
                }
            }
        }
    }

    private fun updateSearchQuery(query: String){
        _query.value = query
    }

    // The returned list is filled asynchronously once the search completes.
    fun searchProducts(query : String): List<Product> {
        var products: MutableList<Product> = mutableListOf<Product>()
        currentExecutingProductsJob?.cancel()
        updateSearchQuery(query)

        currentExecutingProductsJob = viewModelScope.launch(defaultCoroutineScope) {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${ProductSearchResult::class.java}")
            val algoliaSearchSuggestionsResult = searchRepository.getSuggestedProductsFromAlgolia(query, 6)
            val result = (algoliaSearchSuggestionsResult as? Result.Success)?.data
            AppStateManager.handleState((algoliaSearchSuggestionsResult as? Result)!!.appState)
            result?.let {
                withContext(Dispatchers.Main) {
                    _searchSuggestedProducts.value = result
                    // If this job is cancelled by a newer searchProducts call, the list returned
                    // earlier stays empty.
                    products.addAll(it.productList)
                }
            }
        }
        return products
    }

    fun getCurrentQuery(): String {
        // Gives an empty string until the first search has stored a query.
        return _query.value ?: ""
    }

    /**
     * Each constant carries a string tag of the form "search:<kind>".
     */
    enum class SEARCH_TYPE(val value: String) {
        TEXT("search:text"),AUDIO("search:audio"), BARCODE("search:barcode")
    }


}
