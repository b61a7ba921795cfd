/*
 * Fetches the top brands through the API, maps them into domain brands and wraps the outcome in a
 * Result. Any thrown exception is logged and handed to NetworkRequestFactory to turn into a
 * result.
 */
package com.ralvilix.core.data.brand

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.brand.model.BrandMapper
import com.ralvilix.core.domain.brand.BrandRepository
import com.ralvilix.core.domain.brand.model.Brand
import com.orhanobut.logger.Logger

internal class BrandRepositoryImpl(
  private val brandApi: BrandApi,
  private val brandMapper: BrandMapper
) : BrandRepository {

  override suspend fun getBrands(): Result<List<Brand>> {
    return try {
      val response = brandApi.getBrands()

      // Success needs both the isSuccess flag and non-null data. Otherwise the error message takes
      // the first messages entry, then the error code, then a fixed text.
      response.takeIf {
        it.isSuccess && it.responseData != null
      }?.responseData?.let { result ->
        Result.Success(brandMapper.map(result))
      } ?: Result.Error(
        ApiError(
          response.error ?: "DEFAULT_ERROR",
          response.messages?.get(0) ?: response.error ?: "Error string"
        )
      )
    } catch (ex: Throwable) {
      Logger.e(ex, " <- Exception")
      NetworkRequestFactory.handleException(ex)
    }
  }
}
