/*
 * Koin definition that draws on both sources. The first constructor argument is the caller's first
 * definition parameter, while the AppAnalyticsLogger is resolved from the scope, so both must be
 * available.
 */
package com.ralvilix.watsons

import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.watsons.presentation.shop.product.adapters.ProductListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductListAdapterDefinition : Function2<Scope, DefinitionParameters, ProductListAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProductListAdapter {
        return ProductListAdapter(
            parameters.component1(),
            scope.get<AppAnalyticsLogger>()
        )
    }
}
