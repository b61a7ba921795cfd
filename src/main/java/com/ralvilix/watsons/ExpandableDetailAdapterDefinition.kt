/*
 * Koin definition function that creates an ExpandableDetailAdapter. It uses neither the scope nor
 * the parameters, so every call returns a separate new instance.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.shop.product.details.adapters.ExpandableDetailAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExpandableDetailAdapterDefinition : Function2<Scope, DefinitionParameters, ExpandableDetailAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ExpandableDetailAdapter {
        return ExpandableDetailAdapter()
    }
}
