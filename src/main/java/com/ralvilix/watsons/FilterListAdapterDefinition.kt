/*
 * Koin definition that builds a FilterListAdapter from the first definition parameter only. The
 * caller must supply that value, and its type is inferred from the constructor argument.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.shop.product.refinement.adapters.FilterListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FilterListAdapterDefinition : Function2<Scope, DefinitionParameters, FilterListAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FilterListAdapter {
        return FilterListAdapter(
            parameters.component1()
        )
    }
}
