/*
 * Declares a suspending source that returns all brands wrapped in a Result.
 */
package com.ralvilix.core.domain.brand

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.brand.model.Brand

interface BrandRepository {
    suspend fun getBrands(): Result<List<Brand>>
}
