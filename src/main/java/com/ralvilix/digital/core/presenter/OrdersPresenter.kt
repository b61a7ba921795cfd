/*
 * Singleton that loads a customer's orders through GetOrdersAPI and posts the result to an
 * OrdersViewModel. initPresenter must run before getCustomerOrders. getCustomerOrders stores the
 * customer and listener for refresh, re-posts any cached OrderListResponse, then starts a fetch
 * whose callbacks report loading state and push the new response into the model.
 */
package com.ralvilix.digital.core.presenter

import android.content.Context
import com.ralvilix.digital.core.api.shop.customer.order.GetOrdersAPI
import com.ralvilix.digital.core.api.shop.customer.order.OrderListResponse
import com.ralvilix.digital.core.model.customer.Order

object OrdersPresenter {
    private lateinit var context: Context
    var model: OrdersViewModel? = null

    fun initPresenter(context: Context) {
        this.context = context
    }

    fun getCustomerOrders(customerId: String, listener: Listener?) {
        this.customerId = customerId
        this.listener = listener
        // Re-posting the cached response lets observers show the existing orders at once while the
        // new fetch runs.
        model?.response?.value?.let {
            if (it is OrderListResponse) {
                model?.setOrderResponse(it)
            }
        }
        GetAllOrders(context, customerId).execute()
    }

    interface Listener {
        fun onLoading(isLoading: Boolean)
    }

    private var listener: Listener? = null
    private lateinit var customerId: String

    /**
     * Throws if called before getCustomerOrders, because customerId is lateinit.
     */
    fun refresh() {
        getCustomerOrders(customerId, listener)
    }

    private class GetAllOrders(context: Context, id: String) : GetOrdersAPI(context, id) {
        override fun onPreExecute() {
            super.onPreExecute()
            listener?.onLoading(true)
        }

        override fun onFetch(list: ArrayList<Order>) {}

        override fun onWebServiceLoadedListener(anObject: Any?) {
            super.onWebServiceLoadedListener(anObject)
            if (anObject is OrderListResponse) {
                model?.setOrderResponse(anObject)
            }
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            listener?.onLoading(false)
        }

    }

}
