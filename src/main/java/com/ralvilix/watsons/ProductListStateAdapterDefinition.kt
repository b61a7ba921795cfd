/*
 * Koin definition function that creates a ProductListStateAdapter. It uses neither the scope nor
 * the parameters, and each call returns a new instance.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.shop.product.adapters.ProductListStateAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductListStateAdapterDefinition : Function2<Scope, DefinitionParameters, ProductListStateAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProductListStateAdapter {
        return ProductListStateAdapter()
    }
}
