/*
 * Loads the user order list and single-order details through UserOrderApi and turns each response
 * envelope into a Result. Both methods run the same steps. They call the API, then map
 * responseData only when the envelope reports success and carries data. Otherwise they build an
 * ApiError from the envelope. Any throwable is logged and passed to
 * NetworkRequestFactory.handleException.
 */
package com.ralvilix.core.data.profile.orders

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.profile.orders.model.OrderListMapper
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository
import com.ralvilix.core.domain.order.model.Order
import com.orhanobut.logger.Logger

class ProfileOrderRepositoryImpl(
    private val userOrderApi: UserOrderApi,
    private val mapper: OrderListMapper,
    private val orderMapper: OrderMapper,
) : ProfileOrderRepository {

    override suspend fun getProfileOrders(
        status: String,
        locale: String,
        pageNumber: Int
    ): Result<List<Order>> =
        try {
            val response = userOrderApi.getMyOrders(status, locale, pageNumber)
            // A success flag with null responseData still falls through to the error branch, so
            // Success always wraps mapped data.
            val result = response.takeIf {
                it.isSuccess && it.responseData != null
            }?.responseData?.let {
                Result.Success(mapper.map(it))
            }
            // errorCode falls back to DEFAULT_ERROR when error is null, and errorMessage prefers
            // the first messages entry, then error, then a fixed text. For example, error = null
            // and messages = null give code DEFAULT_ERROR and message Error string.
            result ?: Result.Error(
                ApiError(
                    errorCode = response.error ?: "DEFAULT_ERROR",
                    errorMessage = response.messages?.get(0)
                        ?: response.error
                        ?: "Error string"
                )
            )
        } catch (e: Throwable) {
            // Catching Throwable covers failures thrown by the mappers as well as by the API call.
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }

    override suspend fun getOrderDetails(orderNumber: String): Result<Order> =
        try {
            val response = userOrderApi.getOrderDetails(orderNumber)
            val result = response.takeIf {
                it.isSuccess && it.responseData != null
            }?.responseData?.let {
                Result.Success(orderMapper.map(it))
            }
            result ?: Result.Error(
                ApiError(
                    errorCode = response.error ?: "DEFAULT_ERROR",
                    errorMessage = response.messages?.get(0)
                        ?: response.error
                        ?: "Error string"
                )
            )
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
}
