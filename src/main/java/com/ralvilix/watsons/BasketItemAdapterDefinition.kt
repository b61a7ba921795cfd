/*
 * Koin definition function that builds a BasketItemAdapter from the first definition parameter.
 * Callers must pass at least one parameter when they request it.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.order.BasketItemAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BasketItemAdapterDefinition : Function2<Scope, DefinitionParameters, BasketItemAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): BasketItemAdapter {
        return BasketItemAdapter(parameters.component1())
    }
}
