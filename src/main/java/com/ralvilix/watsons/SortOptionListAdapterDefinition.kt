/*
 * Koin definition that builds a SortOptionListAdapter from the first definition parameter, leaving
 * the scope unused. Callers must supply that value, and its type is inferred from the constructor.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.shop.product.refinement.adapters.SortOptionListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SortOptionListAdapterDefinition : Function2<Scope, DefinitionParameters, SortOptionListAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SortOptionListAdapter {
        return SortOptionListAdapter(
            parameters.component1()
        )
    }
}
