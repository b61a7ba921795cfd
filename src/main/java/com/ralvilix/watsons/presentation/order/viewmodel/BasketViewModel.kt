/*
 * Runs the basket screen. Each action launches a coroutine that signals progress through
 * AppStateManager, calls the order or wishlist repository, and then reports the result's app
 * state. On success it publishes the new Order, logs analytics and adjusts the menu badge counter.
 * A failed result is seen only through the app state, so the LiveData and the badge keep their
 * previous values. Coupon outcomes go through their own LiveData, and addToBasket hands its Order
 * back through a LiveData it returns.
 */
package com.ralvilix.watsons.presentation.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.OrderWithCoupon
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.watsons.presentation.MenuItemBadgeManager
import com.ralvilix.watsons.presentation.MenuItemBadgeManager.Action.ADD_TO_BASKET
import com.ralvilix.watsons.presentation.MenuItemBadgeManager.Action.BASKET_LOADED
import com.ralvilix.watsons.presentation.MenuItemBadgeManager.Action.BASKET_QUANTITY_CHANGE
import com.ralvilix.watsons.presentation.MenuItemBadgeManager.Action.DELETE_FROM_BASKET
import com.ralvilix.watsons.presentation.MenuItemBadgeManager.Action.MOVE_TO_WISHLIST
import com.ralvilix.watsons.presentation.order.analytics.OrderAnalyticsLogger
import com.ralvilix.watsons.presentation.wishlist.analytics.WishListAnalyticsLogger
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch

class BasketViewModel(
    private val orderRepository: OrderRepository,
    private val wishlistRepository: WishlistRepository,
    private val menuItemBadgeManager: MenuItemBadgeManager,
    private val orderAnalyticsLogger: OrderAnalyticsLogger,
    private val wishListAnalyticsLogger: WishListAnalyticsLogger
) : BaseViewModel() {

    /**
     * Holds the latest Order from any successful basket, remove, quantity, move or coupon call,
     * and stays empty until the first one succeeds.
     */
    private val _basket = MutableLiveData<Order>()
    val basket: LiveData<Order> = _basket

    /**
     * Written by applyCoupon in both outcomes, but by removeCoupon only when the removal is
     * rejected.
     */
    private val _coupon = MutableLiveData<Coupon>()
    val coupon: LiveData<Coupon> = _coupon

    /**
     * The badge is set, not adjusted, to the total units across products. For example, items with
     * quantitySelected 2 and 3 give 5. The view-cart event is logged only when the product list is
     * non-empty.
     */
    fun getBasket() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            val result = orderRepository.getBasket()
            val order = if (result is Result.Success) result.data else null
            // The app state is reported before the null check, so a failed call still ends the
            // progress state.
            AppStateManager.handleState(result.appState)
            order?.apply {
                _basket.value = this
                if (!productList.isNullOrEmpty()) {
                    orderAnalyticsLogger.viewCart(productList)
                }

                menuItemBadgeManager.updateCounter(
                    BASKET_LOADED,
                    productList.sumOf { it.quantitySelected }
                )
            }
        }
    }

    /**
     * The liveData builder runs this block only once the returned LiveData has an active observer,
     * not when the method is called. Each call builds a new LiveData that emits at most one Order,
     * and the shared basket LiveData is not touched.
     */
    fun addToBasket(product: Product, quantity: Int): LiveData<Order> = liveData {
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${Order::class.java}")
        val result = orderRepository.addToBasket(product, quantity)
        val order = if (result is Result.Success) result.data else null
        AppStateManager.handleState(result.appState)
        order?.let {
            orderAnalyticsLogger.addToCart(product, quantity)
            emit(it)
            // The badge grows by the requested quantity, not by anything read from the returned
            // order.
            menuItemBadgeManager.updateCounter(ADD_TO_BASKET, quantity)
        }
    }

    /**
     * The badge is reduced by the quantitySelected carried on the passed product, so that product
     * must hold its current basket quantity.
     */
    fun removeFromBasket(product: Product) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            val result = orderRepository.removeFromBasket(product)
            val order = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            order?.let {
                _basket.value = it
                orderAnalyticsLogger.removeFromCart(product)
                menuItemBadgeManager.updateCounter(
                    DELETE_FROM_BASKET,
                    product.quantitySelected
                )
            }
        }
    }

    /**
     * The badge moves by the difference between the new quantity and the product's current
     * quantitySelected. With 3 selected, setting 5 adds 2 and setting 1 subtracts 2. No analytics
     * event is logged here.
     */
    fun updateItemQuantity(product: Product, quantity: Int) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            val result = orderRepository.updateBasketItemQuantity(product, quantity)
            val order = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            order?.let {
                _basket.value = it
                menuItemBadgeManager.updateCounter(
                    BASKET_QUANTITY_CHANGE,
                    quantity - product.quantitySelected
                )
            }
        }
    }

    /**
     * Two sequential repository calls. Basket removal happens only if the returned wishlist
     * contains a product with the same productId. If adding to the wishlist fails or the product
     * is not found, the basket is left as it was.
     */
    fun moveToWishlist(product: Product) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Wishlist::class.java}")
            val wishlistResult = wishlistRepository.addToWishlist(product)
            val wishlist = if (wishlistResult is Result.Success) wishlistResult.data else null
            AppStateManager.handleState(wishlistResult.appState)

            // Once the product is in the wishlist, drop it from the basket
            wishlist?.products?.find { it.productId == product.productId }?.let {
                // Logs the wishlist's copy of the product, and the removeFromCart event below uses
                // that same copy. The badge, however, uses the basket product's quantitySelected.
                wishListAnalyticsLogger.addToWishList(it)
                AppStateManager.handleState(AppState.PROGRESS)
                Logger.d("ResponseType type -> ${Order::class.java}")
                val orderResult = orderRepository.removeFromBasket(product)
                val order = if (orderResult is Result.Success) orderResult.data else null
                AppStateManager.handleState(orderResult.appState)
                order?.let { updatedOrder ->
                    _basket.value = updatedOrder
                    orderAnalyticsLogger.removeFromCart(it)
                    menuItemBadgeManager.updateCounter(MOVE_TO_WISHLIST, product.quantitySelected)
                }
            }
        }
    }

    fun applyCoupon(couponCode: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${OrderWithCoupon::class.java}")
            val result = orderRepository.applyCoupon(couponCode)
            val orderWithCoupon = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            orderWithCoupon?.let {
                // A rejected code still publishes the coupon so its outcome can be shown, while
                // the basket totals stay unchanged.
                if (it.coupon.isSuccess) {
                    _basket.value = it.order
                    _coupon.value = it.coupon
                } else
                    _coupon.value = it.coupon
            }
        }
    }

    fun removeCoupon(couponCode: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${OrderWithCoupon::class.java}")
            val result = orderRepository.removeCoupon(couponCode)
            val orderWithCoupon = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            orderWithCoupon?.let {
                // On a successful removal only the basket is replaced, so the coupon LiveData
                // keeps whatever it held before.
                if (it.coupon.isSuccess) {
                    _basket.value = it.order
                } else
                    _coupon.value = it.coupon
            }
        }
    }

    /**
     * Returns null before the first successful basket update. Every read while a basket exists
     * logs a begin-checkout event, so reading this twice logs it twice.
     */
    val order: Order?
        get() {
            basket.value?.let {
                orderAnalyticsLogger.beginCheckout(it)
            }
            return basket.value
        }
}
