/*
 * Loads home page slots and turns the response envelope into a Result. It returns mapped slots on
 * success and an ApiError built from the envelope's error fields otherwise. Any thrown failure is
 * logged and passed to handleException.
 */
package com.ralvilix.core.data.home

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.home.model.HomeSlotsMapper
import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.core.domain.home.model.Slot
import com.orhanobut.logger.Logger

class HomeRepositoryImpl(
    private val homeApi: HomeApi,
    private val mapper: HomeSlotsMapper,
) : HomeRepository {

    override suspend fun getHomePageSlots(): Result<List<Slot>> = NetworkRequestFactory.run {
        try {
            val response = homeApi.getHomeSlots()

            // Success needs both isSuccess and non-null responseData, so a successful envelope
            // with null data still becomes an error.
            val successResult = response
                .responseData
                ?.takeIf { response.isSuccess }
                ?.let { Result.Success(mapper.map(it)) }
            // For example, error null with messages ["Timeout"] gives ApiError("DEFAULT_ERROR",
            // "Timeout").
            successResult ?: Result.Error(
                ApiError(
                    response.error ?: "DEFAULT_ERROR",
                    response.messages?.getOrNull(0) ?: response.error ?: "Error string",
                )
            )
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            handleException(e)
        }
    }
}
