/*
 * Keeps the basket and wishlist item counts as state flows that badge observers can read, and
 * changes them only through updateCounter. Each Action turns into a delta that the private setters
 * add to one or both counters. The load and empty actions work out the delta that lands a counter
 * on an exact value. Nothing keeps a count from going below zero.
 */
package com.ralvilix.watsons.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MenuItemBadgeManager(
    basketInitialCount: Int = 0,
    wishlistInitialCount: Int = 0
) {
    enum class Action {
        BASKET_LOADED,
        WISHLIST_LOADED,
        MOVE_TO_BASKET,
        MOVE_TO_WISHLIST,
        ADD_TO_BASKET,
        ADD_TO_WISHLIST,
        DELETE_FROM_BASKET,
        DELETE_FROM_WISHLIST,
        BASKET_EMPTY,
        WISHLIST_EMPTY,
        BASKET_QUANTITY_CHANGE
    }

    /**
     * The mutable flows stay private, and the public properties are the same objects typed as
     * StateFlow, so outside code can read them but not assign to them.
     */
    private val basketItemCounter = MutableStateFlow(basketInitialCount)
    val basketItemCount = basketItemCounter as StateFlow<Int>
    private val wishlistItemCounter = MutableStateFlow(wishlistInitialCount)
    val wishlistItemCount = wishlistItemCounter as StateFlow<Int>

    /**
     * This adds count to the current value instead of replacing it, and every action goes through
     * it as a delta.
     */
    private fun setBasketCounter(count: Int){
        basketItemCounter.value += count
    }

    private fun setWishlistCounter(count: Int){
        wishlistItemCounter.value += count
    }

    /**
     * changeCount defaults to 0, so an action that reads it leaves its counter unchanged when the
     * argument is left out. The wishlist add, wishlist delete and move-to-basket actions always
     * step by a fixed 1.
     */
    fun updateCounter(action: Action, changeCount: Int = 0) {
        when (action) {
            Action.BASKET_LOADED -> {
                // The difference is added so that the counter ends at changeCount. For example,
                // with the current value 3 and a loaded value of 5, the delta is 2 and the result
                // is 5.
                setBasketCounter(changeCount - basketItemCounter.value)
            }
            Action.WISHLIST_LOADED -> {
                setWishlistCounter(changeCount - wishlistItemCounter.value)
            }
            Action.MOVE_TO_BASKET -> {
                setBasketCounter(1)
                setWishlistCounter(-1)
            }
            Action.MOVE_TO_WISHLIST -> {
                // The basket drops by the moved quantity, but the wishlist gains only one entry.
                setBasketCounter(-changeCount)
                setWishlistCounter(1)
            }
            Action.ADD_TO_BASKET -> {
                setBasketCounter(changeCount)
            }
            Action.ADD_TO_WISHLIST -> {
                setWishlistCounter(1)
            }
            Action.DELETE_FROM_BASKET -> {
                setBasketCounter(-changeCount)
            }
            Action.DELETE_FROM_WISHLIST -> {
                setWishlistCounter(-1)
            }
            Action.BASKET_EMPTY -> {
                // Subtracting the current value sets the counter to zero.
                setBasketCounter(-basketItemCounter.value)
            }
            Action.WISHLIST_EMPTY -> {
                setWishlistCounter(-wishlistItemCounter.value)
            }
            Action.BASKET_QUANTITY_CHANGE -> {
                setBasketCounter(changeCount)
            }
        }
    }
}
