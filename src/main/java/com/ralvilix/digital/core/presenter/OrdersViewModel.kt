/*
 * Holds the latest order response in LiveData. setOrderResponse assigns value directly, so it must
 * be called on the main thread.
 */
package com.ralvilix.digital.core.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralvilix.digital.core.api.shop.customer.order.OrderListResponse

class OrdersViewModel : ViewModel() {
    val response = MutableLiveData<Any>()

    fun setOrderResponse(map: OrderListResponse) {
        response.value = map
    }

}
