/*
 * Koin definition that builds a ProductsViewModel from two dependencies resolved in the calling
 * scope. It takes no definition parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.watsons.presentation.shop.product.analytics.ProductAnalyticsLogger
import com.ralvilix.watsons.presentation.shop.viewmodel.ProductsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductsViewModelDefinition : Function2<Scope, DefinitionParameters, ProductsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProductsViewModel {
        // Both dependencies are resolved by type, so each must be declared in the Koin graph or
        // resolution fails. Named arguments keep this call independent of the constructor order.
        return ProductsViewModel(
            productRepository = scope.get<ProductRepository>(),
            productAnalyticsLogger = scope.get<ProductAnalyticsLogger>()
        )
    }
}
