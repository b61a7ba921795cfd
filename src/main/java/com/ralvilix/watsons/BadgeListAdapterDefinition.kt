/*
 * Koin definition function that creates a BadgeListAdapter. It ignores both the scope and the
 * parameters, and each call returns a new instance.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.shop.product.adapters.BadgeListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BadgeListAdapterDefinition : Function2<Scope, DefinitionParameters, BadgeListAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): BadgeListAdapter {
        return BadgeListAdapter()
    }
}
