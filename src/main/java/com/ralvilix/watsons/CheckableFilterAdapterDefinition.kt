/*
 * Koin definition that builds a CheckableFilterAdapter from the first two definition parameters,
 * taken in order. Their types are inferred from the constructor, so callers must pass matching
 * values in that same order.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.shop.product.refinement.adapters.CheckableFilterAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CheckableFilterAdapterDefinition : Function2<Scope, DefinitionParameters, CheckableFilterAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CheckableFilterAdapter {
        return CheckableFilterAdapter(
            parameters.component1(),
            parameters.component2()
        )
    }
}
