package com.ralvilix.core.domain.product

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductSearchResult

interface ProductRepository {
    suspend fun getProductDetails(productId:String): Result<Product?>
    /**
     * The search params, sortOrder and pageNumber are always required.
     */
    suspend fun getProducts(searchParams: SearchParams, sortOrder: String, pageNumber: Int): Result<ProductSearchResult?>
    /**
     * Same as getProducts plus a query string; a null sortOrder searches the default index.
     */
    suspend fun getProductsAlgolia(queryString: String, searchParams: SearchParams, sortOrder: String?, pageNumber: Int): Result<ProductSearchResult?>
}
