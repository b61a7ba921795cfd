/*
 * Fetches categories through the API and turns the envelope into a Result: mapped domain
 * categories on success, an ApiError otherwise. Any exception thrown along the way is logged and
 * passed to NetworkRequestFactory, which produces the returned value.
 */
package com.ralvilix.core.data.category

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.category.model.CategoryMapper
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.category.model.Category
import com.orhanobut.logger.Logger

class CategoryRepositoryImpl(
    private val categoryApi: CategoryApi,
    private val categoryMapper: CategoryMapper,
) : CategoryRepository {
    override suspend fun getCategories(): Result<List<Category>> {
        return try {
            val response = categoryApi.getCategories()
            // Success needs both the flag and non-null data. Otherwise the error code defaults to
            // DEFAULT_ERROR, and the message uses the first server message, then the error code,
            // then a fixed fallback.
            response.takeIf { it.isSuccess && it.responseData != null }
                ?.responseData
                ?.let { Result.Success(categoryMapper.map(it)) }
                ?: Result.Error(
                    ApiError(
                        response.error ?: "DEFAULT_ERROR",
                        response.messages?.get(0) ?: response.error ?: "Error string"
                    )
                )
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
    }
}
