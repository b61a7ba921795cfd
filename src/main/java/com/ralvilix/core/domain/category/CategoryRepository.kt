/*
 * Declares a suspending source that returns categories wrapped in a Result.
 */
package com.ralvilix.core.domain.category

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.category.model.Category

interface CategoryRepository {
    suspend fun getCategories(): Result<List<Category>>
}
