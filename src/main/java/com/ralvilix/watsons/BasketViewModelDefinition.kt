/*
 * Koin definition that assembles a BasketViewModel from five dependencies resolved in the calling
 * scope. It takes no definition parameters, so callers pass nothing when they request it.
 */
package com.ralvilix.watsons

import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.watsons.presentation.MenuItemBadgeManager
import com.ralvilix.watsons.presentation.order.analytics.OrderAnalyticsLogger
import com.ralvilix.watsons.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.watsons.presentation.wishlist.analytics.WishListAnalyticsLogger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BasketViewModelDefinition : Function2<Scope, DefinitionParameters, BasketViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): BasketViewModel {
        // Each dependency is looked up by type with scope.get, so all five must be declared in the
        // Koin graph or this call fails. The arguments are named, so their order here does not
        // matter.
        return BasketViewModel(
            orderRepository = scope.get<OrderRepository>(),
            wishlistRepository = scope.get<WishlistRepository>(),
            menuItemBadgeManager = scope.get<MenuItemBadgeManager>(),
            orderAnalyticsLogger = scope.get<OrderAnalyticsLogger>(),
            wishListAnalyticsLogger = scope.get<WishListAnalyticsLogger>()

        )
    }
}
