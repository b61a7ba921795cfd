/*
 * Holds the checkout and order-history state for the screens and exposes it as LiveData: the
 * current order, a rejected coupon, the last page of profile orders and the chosen payment type.
 * Most operations follow the same sequence. They launch in viewModelScope, report PROGRESS to
 * AppStateManager, call a repository, report the result's appState, and publish the data only on
 * Result.Success. Order history is paged through a Pager whose source calls searchOrders.
 * Analytics go through OrderAnalyticsLogger, and the payment-info events read the stored payment
 * type and loyalty points.
 */
package com.ralvilix.watsons.presentation.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.GenericPagingSource
import com.ralvilix.core.domain.account.loyalty.model.getEarnedPoints
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.OrderWithCoupon
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.digital.core.util.extension.empty
import com.ralvilix.watsons.presentation.order.analytics.OrderAnalyticsLogger
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class OrderViewModel(
    private val orderRepository: OrderRepository,
    private val profileOrderRepository: ProfileOrderRepository,
    private val eventLogger: OrderAnalyticsLogger
) : BaseViewModel() {

    /**
     * Set by getOrders before the Pager is built, so searchOrders can read it. Reading it before
     * getOrders has run throws UninitializedPropertyAccessException.
     */
    private lateinit var locale: String
    /**
     * Holds the last non-empty points value from a successful applyLoyaltyPoints call and stays
     * 0.0 until then. Both payment-info analytics calls pass it.
     */
    private var loyaltyPointsApplied: Double = 0.0

    private val _order: MutableLiveData<Order> = MutableLiveData()
    val order: LiveData<Order>
        get() = _order

    /**
     * Only a coupon response without isSuccess is published here, so observers see just the
     * rejected coupon while the order stays unchanged.
     */
    private val _coupon: MutableLiveData<Coupon> = MutableLiveData()
    val coupon: LiveData<Coupon>
        get() = _coupon

    /**
     * Replaced by each fetched page, not accumulated, so it holds only the most recently loaded
     * page.
     */
    private val _list: MutableLiveData<List<Order>> = MutableLiveData()
    val list: LiveData<List<Order>>
        get() = _list

    private val _paymentType: MutableLiveData<PaymentType> = MutableLiveData()
    val paymentType: LiveData<PaymentType>
        get() = _paymentType

    fun setOrderDetails(order: Order) {
        // The value is set from a coroutine in viewModelScope, which runs on the main dispatcher,
        // so it can be called from any thread.
        viewModelScope.launch { _order.value = order }
    }

    /**
     * Only the order's subTotal and the given ratio go into the calculation; discounts or other
     * order fields are not passed.
     */
    fun getEarnedPointsForOrder(order: Order, loyaltyEarnRatio: Double) =
        getEarnedPoints(order.subTotal, loyaltyEarnRatio)

    fun logPurchaseEvent(loyaltyEarned: String) {
        // Nothing is logged while no order has been loaded or set.
        order.value?.let { eventLogger.purchaseOrder(it, loyaltyEarned) }
    }

    fun logOrderConfirmationEvent(
        loyaltyEarned: String,
        screenName: String,
        screenClass: String
    ) {
        order.value?.let {
            eventLogger.orderConfirmationEvent(it, loyaltyEarned, screenName, screenClass)
        }
    }

    fun getCurrentOrder() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> " + Order::class.java)
            val result = orderRepository.getBasket()
            // A non-success result becomes null, so the state is still reported but the current
            // order is left as it was.
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data?.let { _order.value = it }
        }
    }

    // Loads one page of orders and waits until it has been fetched
    private suspend fun searchOrders(pageNumber: Int): List<Order> {
        // Filled inside the launched coroutine. join suspends until that coroutine completes, so
        // the return holds the fetched page, or an empty list when the request failed.
        val availableItems = arrayListOf<Order>()
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> " + List::class.java)
            // The "All" filter is passed as-is, and the page number comes from the paging source.
            val result = profileOrderRepository.getProfileOrders("All", locale, pageNumber)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data?.let {
                _list.value = it
                availableItems.addAll(it)
            }
        }.join()

        return availableItems
    }

    fun getOrders(locale: String): Flow<PagingData<Order>> {
        this.locale = locale
        // The page size 20 is given both to PagingConfig and to GenericPagingSource. cachedIn
        // shares the loaded pages between collectors for as long as viewModelScope lives, and
        // every new source built by the factory calls searchOrders.
        return Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = { GenericPagingSource(::searchOrders, 20) }
        ).flow.cachedIn(viewModelScope)
    }

    fun getOrderDetails(orderNo: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> " + Order::class.java)
            val result = profileOrderRepository.getOrderDetails(orderNo)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data?.let { _order.value = it }
        }
    }

    fun updateOrderShipment(order: Order, storeName: String = String.empty) {
        // The shipping analytics event is logged before the request and whatever its outcome.
        eventLogger.selectShippingInfo(order, storeName)
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> " + Order::class.java)
            val result = orderRepository.updateShipment(order)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data?.let { _order.value = it }
        }
    }

    private fun updatePaymentMethod(paymentType: PaymentType) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> " + Order::class.java)
            // The payment type goes to the repository as its toString() text.
            val result = orderRepository.updatePayment(paymentType.toString())
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data?.let { _order.value = it }
        }
    }

    fun applyLoyaltyPoints(points: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> " + Order::class.java)
            val result = orderRepository.applyLoyaltyPoints(points)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data?.let {
                _order.value = it
                if (points.isNotEmpty()) {
                    loyaltyPointsApplied = points.toDouble()
                }
                if (loyaltyPointsApplied > 0.0) {
                    // The event is logged only when a payment type has already been chosen, and it
                    // carries the order just returned.
                    _paymentType.value?.let { paymentType ->
                        eventLogger.selectPaymentInfo(it, paymentType, loyaltyPointsApplied)
                    }
                }
            }
        }
    }

    fun setPayType(paymentType: PaymentType?) {
        viewModelScope.launch {
            // Passing null clears the stored type and sends no request.
            _paymentType.value = paymentType
            paymentType?.let {
                // updatePaymentMethod starts its own coroutine and does not wait, so the analytics
                // call below runs right away with the order held before the payment update
                // returns. That call needs an order to have been loaded.
                updatePaymentMethod(it)
                eventLogger.selectPaymentInfo(_order.value!!, it, loyaltyPointsApplied)
            }
        }
    }

    fun applyCoupon(couponCode: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> " + OrderWithCoupon::class.java)
            val result = orderRepository.applyCoupon(couponCode)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data?.let {
                // A successful coupon replaces the order. A failed one only publishes the coupon,
                // so observers can show why it was rejected.
                if (it.coupon.isSuccess)
                    _order.value = it.order
                else
                    _coupon.value = it.coupon
            }
        }
    }

    fun removeCoupon(couponCode: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> " + OrderWithCoupon::class.java)
            val result = orderRepository.removeCoupon(couponCode)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data?.let {
                // Handled like applyCoupon: success updates the order, failure publishes only the
                // coupon.
                if (it.coupon.isSuccess)
                    _order.value = it.order
                else
                    _coupon.value = it.coupon
            }
        }
    }
}
