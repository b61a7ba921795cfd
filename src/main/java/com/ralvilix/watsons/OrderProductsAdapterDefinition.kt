/*
 * Koin definition function that creates an OrderProductsAdapter. It uses neither the scope nor the
 * parameters, and each call returns a new instance.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.order.adapters.OrderProductsAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderProductsAdapterDefinition : Function2<Scope, DefinitionParameters, OrderProductsAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): OrderProductsAdapter {
        return OrderProductsAdapter()
    }
}
