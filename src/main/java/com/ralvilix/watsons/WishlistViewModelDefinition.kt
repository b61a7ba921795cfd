/*
 * Builds a WishlistViewModel for Koin from four collaborators resolved in the scope: the wishlist
 * and order repositories, a badge manager and the analytics logger. Definition parameters are
 * ignored.
 */
package com.ralvilix.watsons

import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.watsons.presentation.MenuItemBadgeManager
import com.ralvilix.watsons.presentation.wishlist.analytics.WishListAnalyticsLogger
import com.ralvilix.watsons.presentation.wishlist.viewmodel.WishlistViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** A `kotlin.Function2` to create instances of type [com.ralvilix.watsons.presentation.wishlist.viewmodel.WishlistViewModel]. */
internal object WishlistViewModelDefinition : Function2<Scope, DefinitionParameters, WishlistViewModel> {
    /**
     * Each scope.get names its type, so if any of the four is not registered, building the view
     * model fails here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WishlistViewModel =
        WishlistViewModel(
            wishlistRepository = scope.get<WishlistRepository>(),
            orderRepository = scope.get<OrderRepository>(),
            menuItemBadgeManager = scope.get<MenuItemBadgeManager>(),
            wishListAnalyticsLogger = scope.get<WishListAnalyticsLogger>()
        )
}
