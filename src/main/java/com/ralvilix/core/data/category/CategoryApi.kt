/*
 * Retrofit endpoint that fetches categories for the fixed en_AE locale and level 3, returned
 * inside the shared response envelope.
 */
package com.ralvilix.core.data.category

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.category.model.CategoryResponse
import retrofit2.http.GET

interface CategoryApi {
    @GET("/api/v1/categories?locale=en_AE&level=3")
    suspend fun getCategories(): MozComResponseEntity<List<CategoryResponse>>
}
