/*
 * Suspending lookups of a profile's orders, paged and filtered by status and locale, and of one
 * order by number, each wrapped in Result.
 */
package com.ralvilix.core.domain.account.orders

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.model.Order

interface ProfileOrderRepository {
    suspend fun getProfileOrders(
        status: String,
        locale: String,
        pageNumber: Int
    ): Result<List<Order>>

    suspend fun getOrderDetails(orderNumber: String): Result<Order>
}
