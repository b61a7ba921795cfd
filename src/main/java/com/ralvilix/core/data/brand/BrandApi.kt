/*
 * Declares the Retrofit call that fetches the top brands, wrapped in the shared response envelope.
 */
package com.ralvilix.core.data.brand

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.brand.model.BrandResponse
import retrofit2.http.GET

internal interface BrandApi {

    @GET("/api/v1/brands/top-brands")
    suspend fun getBrands(): MozComResponseEntity<List<BrandResponse>>
}
