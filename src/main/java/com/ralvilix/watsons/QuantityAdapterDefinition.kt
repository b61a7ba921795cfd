/*
 * Koin definition for the QuantityAdapter nested in ProductQuantitySelector, built from the first
 * two definition parameters passed by position. Callers must supply both values in constructor
 * order.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.common.components.ProductQuantitySelector
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuantityAdapterDefinition : Function2<Scope, DefinitionParameters, ProductQuantitySelector.QuantityAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProductQuantitySelector.QuantityAdapter {
        return ProductQuantitySelector.QuantityAdapter(parameters.component1(), parameters.component2())
    }
}
