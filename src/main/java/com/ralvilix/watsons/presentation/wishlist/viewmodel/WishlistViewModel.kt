/*
 * Backs a wishlist screen. Each operation reports progress, then the repository result's state, to
 * AppStateManager, and only a successful result is published through LiveData, has its id
 * remembered and updates the menu badge. That remembered id is shared state: removing and moving
 * to the basket pass it to the repository, and removing first loads the wishlist when no id is
 * known. Moving to the basket chains two calls: add one unit to the order, then remove the product
 * from the wishlist and publish its name, which resetAddedItem clears.
 */
package com.ralvilix.watsons.presentation.wishlist.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.watsons.presentation.MenuItemBadgeManager
import com.ralvilix.watsons.presentation.MenuItemBadgeManager.Action.ADD_TO_WISHLIST
import com.ralvilix.watsons.presentation.MenuItemBadgeManager.Action.DELETE_FROM_WISHLIST
import com.ralvilix.watsons.presentation.MenuItemBadgeManager.Action.MOVE_TO_BASKET
import com.ralvilix.watsons.presentation.MenuItemBadgeManager.Action.WISHLIST_LOADED
import com.ralvilix.watsons.presentation.wishlist.analytics.WishListAnalyticsLogger
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch

class WishlistViewModel(
    private val wishlistRepository: WishlistRepository,
    private val orderRepository: OrderRepository,
    private val menuItemBadgeManager: MenuItemBadgeManager,
    private val wishListAnalyticsLogger: WishListAnalyticsLogger
) : BaseViewModel() {

    /**
     * Stays null until a load, add or remove succeeds; orEmpty() turns null into an empty id when
     * it is passed to the repository.
     */
    private var currentWishlistId: String? = null
    private val _wishlist: MutableLiveData<Wishlist> = MutableLiveData<Wishlist>()
    val wishlist: LiveData<Wishlist> = _wishlist

    private val _productMovedToBasket: MutableLiveData<String> = MutableLiveData<String>()
    val productMovedToBasket: LiveData<String> = _productMovedToBasket

    /**
     * This is a suspend function rather than a launch, so removeFromWishlist can wait for it
     * before reading currentWishlistId. Because it sets LiveData.value, callers must run it on the
     * main thread.
     */
    suspend fun getWishlist() {
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${Wishlist::class.java}")
        val result = wishlistRepository.getWishlist()
        // Any non-Success result gives null, which skips the block below and leaves the earlier
        // wishlist and id untouched. Its state still goes to AppStateManager.
        val wishlist: Wishlist? = (result as? Result.Success)?.data
        AppStateManager.handleState(result.appState)

        wishlist?.let {
            _wishlist.value = it
            currentWishlistId = wishlist.id
            // Analytics fires only for a non-empty product list; a null or empty list is skipped.
            it.products?.takeIf { products -> products.isNotEmpty() }?.also { products ->
                wishListAnalyticsLogger.viewWishListEvent(
                    products = products
                )
            }
            // Only this path passes an absolute count. For example, a loaded list of 3 products
            // sends WISHLIST_LOADED with 3, while the other actions pass no count.
            menuItemBadgeManager.updateCounter(WISHLIST_LOADED, it.products.size)
        }
    }

    fun addToWishlist(product: Product) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Wishlist::class.java}")
            val result = wishlistRepository.addToWishlist(product)
            val wishlist: Wishlist? = (result as? Result.Success)?.data
            AppStateManager.handleState(result.appState)

            wishlist?.let {
                _wishlist.value = it
                currentWishlistId = it.id
                menuItemBadgeManager.updateCounter(ADD_TO_WISHLIST)
                wishListAnalyticsLogger.addToWishList(product)
            }
        }
    }

    fun removeFromWishlist(product: Product) {
        viewModelScope.launch {
            // The wishlist id is needed for removal, so load the wishlist first if it is unknown
            if (currentWishlistId.isNullOrEmpty()) getWishlist()
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Wishlist::class.java}")
            // If the preceding load failed, the id is still null and orEmpty() sends an empty
            // string.
            val result = wishlistRepository.removeFromWishlist(
                product = product,
                wishlistId = currentWishlistId.orEmpty()
            )
            val wishlist: Wishlist? = (result as? Result.Success)?.data
            AppStateManager.handleState(result.appState)
            wishlist?.let {
                _wishlist.value = it
                currentWishlistId = it.id
                menuItemBadgeManager.updateCounter(DELETE_FROM_WISHLIST)
            }
        }
    }

    fun moveToBasket(product: Product) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")

            // Always adds a quantity of 1.
            val orderResult = orderRepository.addToBasket(
                product,
                1
            )
            val order: Order? = (orderResult as? Result.Success)?.data
            AppStateManager.handleState(orderResult.appState)

            // Removal runs only when the order comes back successful and its product list holds an
            // entry with the same productId. For example, if moving B returns an order with A and
            // B, removal proceeds; if the order lacks B, the method stops after reporting the
            // basket state.
            order?.productList?.find { it.productId == product.productId }?.let {
                AppStateManager.handleState(AppState.PROGRESS)
                Logger.d("ResponseType type -> ${Wishlist::class.java}")
                // Unlike removeFromWishlist, this path does not load the wishlist first when the
                // id is unknown.
                val removeResult = wishlistRepository.removeFromWishlist(
                    product = product,
                    wishlistId = currentWishlistId.orEmpty()
                )
                val wishlist: Wishlist? = (removeResult as? Result.Success)?.data
                AppStateManager.handleState(removeResult.appState)
                wishlist?.let { wish_list ->
                    _wishlist.value = wish_list
                    currentWishlistId = wish_list.id
                    // Set only after both the basket add and the wishlist removal succeed.
                    _productMovedToBasket.value = product.productName
                    menuItemBadgeManager.updateCounter(MOVE_TO_BASKET)
                }
            }
        }
    }

    fun resetAddedItem(){
        // Uses an empty string rather than null, so observers must tell it apart from a product
        // name.
        _productMovedToBasket.value = ""
    }
}
