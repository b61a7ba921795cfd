/*
 * Adapts the product search API and an Algolia search helper to the domain ProductRepository. Both
 * REST methods follow the same path: call the API, map a successful response that has data into
 * Result.Success, and otherwise build an ApiError from the response. Any thrown exception goes
 * through NetworkRequestFactory.handleException instead. Algolia searches are handed straight to
 * AlgoliaDataFactory.
 */
package com.ralvilix.core.data.product

import com.ralvilix.core.data.AlgoliaDataFactory
import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.model.ProductDetailsMapper
import com.ralvilix.core.data.product.model.ProductListMapper
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.orhanobut.logger.Logger

class ProductRepositoryImpl(
    private val productSearchApi: ProductSearchApi,
    private val productListMapper: ProductListMapper,
    private val productDetailsMapper: ProductDetailsMapper,
    private val algoliaDataFactory: AlgoliaDataFactory,
) : ProductRepository {
    override suspend fun getProducts(
        searchParams: SearchParams,
        sortOrder: String,
        pageNumber: Int,
    ): Result<ProductSearchResult> {
        // Exceptions from the API call and from the mapper both end up in the catch, so each
        // becomes a Result rather than propagating.
        val networkResult = try {
            productSearchApi.getProductList(searchParams, sortOrder, pageNumber).let {
                // The when yields a pair with exactly one non-null side: either a Success and no
                // error, or no result and an ApiError.
                val (result, errorMessage) = with(it) {
                    when {
                        // Both checks are needed: a response marked successful whose responseData
                        // is null still takes the error branch.
                        isSuccess && responseData != null -> Result.Success(
                            productListMapper.map(responseData)
                        ) to null

                        else -> {
                            // The code falls back to DEFAULT_ERROR. The message takes the first
                            // entry of messages, then error, then Error string, so an empty
                            // messages list with a null error gives ApiError(DEFAULT_ERROR, Error
                            // string).
                            null to ApiError(
                                error ?: "DEFAULT_ERROR",
                                messages?.firstOrNull() ?: error ?: "Error string"
                            )
                        }
                    }
                }
                // errorMessage is non-null exactly when result is null, because of how the pair is
                // built above.
                result ?: Result.Error(errorMessage!!)
            }
        } catch (t: Throwable) {
            Logger.e(t, " <- Exception")
            NetworkRequestFactory.handleException(t)
        }
        return networkResult
    }

    override suspend fun getProductDetails(
        productId: String,
    ): Result<Product> {
        // Same flow as getProducts, with productDetailsMapper producing a single Product.
        val networkResult = try {
            productSearchApi.getProductDetails(productId).let {
                val (result, errorMessage) = with(it) {
                    when {
                        isSuccess && responseData != null -> Result.Success(
                            productDetailsMapper.map(responseData)
                        ) to null

                        else -> {
                            null to ApiError(
                                error ?: "DEFAULT_ERROR",
                                messages?.firstOrNull() ?: error ?: "Error string"
                            )
                        }
                    }
                }
                result ?: Result.Error(errorMessage!!)
            }
        } catch (t: Throwable) {
            Logger.e(t, " <- Exception")
            NetworkRequestFactory.handleException(t)
        }
        return networkResult
    }

    override suspend fun getProductsAlgolia(
        queryString: String,
        searchParams: SearchParams,
        sortOrder: String?,
        pageNumber: Int,
    ): Result<ProductSearchResult> {
        // Delegates entirely; here the sort order may be null, unlike the REST search.
        return algoliaDataFactory.algoliaSearch(queryString, searchParams, sortOrder, pageNumber)
    }
}
