/*
 * Serves a paged product search and product details to the UI, and forwards filter, sort, share
 * and listing events to an analytics logger. getProducts stores the search parameters and sort
 * order, then builds a Pager whose paging source calls searchProducts for each page.
 * searchProducts reads those stored fields, so getProducts must run before any page loads. Each
 * page's result is also published through searchResult, and the app state is reported to
 * AppStateManager before and after each repository call.
 */
package com.ralvilix.watsons.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.product.GenericPagingSource
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.domain.product.model.mapProductCountHeader
import com.ralvilix.core.utils.getDefaultCoroutineScope
import com.ralvilix.digital.core.util.extension.getEmpty
import com.ralvilix.digital.core.util.extension.safeGet
import com.ralvilix.watsons.presentation.shop.product.analytics.ProductAnalyticsLogger
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class ProductsViewModel(
    private val productRepository: ProductRepository,
    private val productAnalyticsLogger: ProductAnalyticsLogger
) : BaseViewModel() {

    private val _searchResult: MutableLiveData<ProductSearchResult> = MutableLiveData()
    val searchResult: LiveData<ProductSearchResult> = _searchResult

    /**
     * Assigned only in getProducts; a page load before that call throws
     * UninitializedPropertyAccessException when this is read.
     */
    private lateinit var searchParams: SearchParams
    private var sortOrder: String? = null


    // Waits for the launched search to finish so the collected page can be returned to the paging source.
    suspend fun searchProducts(pageNumber: Int): List<Product> {
        // Filled on the main dispatcher inside the launched coroutine and returned only after
        // join. When the result carries no success data, nothing is published and the page comes
        // back empty.
        val availableProducts = mutableListOf<Product>()
        viewModelScope.launch(getDefaultCoroutineScope()) {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${ProductSearchResult::class.java}")
            val result =
                productRepository.getProductsAlgolia(
                    searchParams.searchTerm ?: String.getEmpty(),
                    searchParams,
                    sortOrder,
                    pageNumber
                )

            val resultData = result.getSuccess()
            AppStateManager.handleState(result.appState)

            resultData?.let {
                withContext(Dispatchers.Main) {
                    _searchResult.value = it

                    // Only the first page gets a count header ahead of its products. For example,
                    // a count of 42 gives a header built from "42", then the page's products;
                    // later pages return just their products.
                    if (pageNumber == 0) {
                        availableProducts.addAll(
                            mutableListOf<Product>().apply {
                                add(
                                    mapProductCountHeader(
                                        it.availableProductsCount.toString()
                                    )
                                )
                                addAll(it.productList)
                            }
                        )
                    } else {
                        availableProducts.addAll(it.productList)
                    }
                }
            }
        }.join()
        return availableProducts
    }

    fun getProducts(searchParams: SearchParams, sortOrder: String?): Flow<PagingData<Product>> {
        this.searchParams = searchParams
        this.sortOrder = sortOrder
        // Pages of 5 with no placeholders. The factory creates a fresh GenericPagingSource each
        // time the pager asks for one. cachedIn keeps loaded pages shared across collectors for
        // the life of viewModelScope.
        return Pager(
            PagingConfig(
                pageSize = 5,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                GenericPagingSource(dataProvider = this::searchProducts)
            }
        ).flow
            .cachedIn(viewModelScope)
    }

    /**
     * The liveData block runs when the result is observed. It emits only when the repository
     * returns success data, so on failure observers get no value and only the app state changes.
     */
    fun getProductDetails(productId: String) =
        liveData {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Product::class.java}")
            val result =
                productRepository.getProductDetails(
                    productId
                )
            val responseData = result.getSuccess()

            AppStateManager.handleState(result.appState)
            responseData?.let {
                emit(it)
            }
        }

    fun logProductFilter(searchParams:SearchParams) {
        // Nothing is logged when no filters are set.
        searchParams.filterBy?.let { getFilters->

            var brand:String?=null
            var category:String?=null
            var promotion:String?=null

            // Filter names are matched by case-insensitive substring, so one filter can fill more
            // than one slot. A later matching filter overwrites an earlier one. Facet names are
            // joined with ":", so facets A and B give "A:B".
            getFilters.forEach { filterItem ->
                if(filterItem.filterName.contains("Brand",true)){
                    brand =   filterItem.facetValues?.joinToString(separator = ":"){it.name.toString()}
                }
                if(filterItem.filterName.contains("Category",true)){
                    category=filterItem.facetValues?.joinToString(separator = ":"){it.name.toString()}
                }
                if(filterItem.filterName.contains("Promotion",true)){
                    promotion=filterItem.facetValues?.joinToString(separator = ":"){it.name.toString()}
                }
            }
            productAnalyticsLogger.filterProduct(brand.safeGet(),category.safeGet(),promotion.safeGet())
        }

    }

    fun logSortProduct(selectedSort: Sort?) {
        var sortByPrice:String?=null
        var sortByProductName:String?=null
        val sortName = selectedSort?.name
        // A sort whose name contains "high" or "low" in any case counts as a price sort, and one
        // containing "product" counts as a name sort; both can be set. A null sort logs both slots
        // as unset.
        if(selectedSort!=null && sortName!=null){
            if(sortName.contains("High",true) || sortName.contains("Low",true)){
                sortByPrice = selectedSort.name
            }
            if(sortName.contains("Product",true) || sortName.contains("Product",true)){
                sortByProductName = selectedSort.name
            }
        }
        productAnalyticsLogger.sortProduct(sortByPrice.safeGet(),sortByProductName.safeGet())
    }

    /**
     * contentType defaults to "PDP" when the caller does not pass one.
     */
    fun logShareProduct(shareMethod: String, product: Product, contentType:String = "PDP") {
        productAnalyticsLogger.shareProduct(shareMethod, contentType, product)
    }

    fun logProductListing(prodcuts:List<Product>, selectedProductCategoryId: String) {
        productAnalyticsLogger.viewProductList(prodcuts,selectedProductCategoryId)
    }
}
