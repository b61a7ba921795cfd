/*
 * Declares the Retrofit endpoints for product search and single-product lookup, each returning a
 * MozComResponseEntity that ProductRepositoryImpl unwraps.
 */
package com.ralvilix.core.data.product

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.product.model.ProductResponse
import com.ralvilix.core.data.product.model.ProductSearchResponse
import com.ralvilix.core.data.product.model.SearchParams
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductSearchApi {
    /**
     * SearchParams is sent as the request body. Sort, page and size are query parameters marked
     * encoded, so Retrofit sends their values without URL-encoding them. Callers that omit size
     * get 20.
     */
    @POST("/api/v1/products/search")
    suspend fun getProductList(
        @Body searchParams: SearchParams,
        @Query(encoded = true, value = "sort") sortOption: String,
        @Query(encoded = true, value = "page") page: Int,
        @Query(encoded = true, value = "size") size: Int = 20
    ): MozComResponseEntity<ProductSearchResponse>

    @GET("/api/v1/products/id/{productId}")
    suspend fun getProductDetails(
        @Path("productId") productId: String,
    ): MozComResponseEntity<ProductResponse>
}
