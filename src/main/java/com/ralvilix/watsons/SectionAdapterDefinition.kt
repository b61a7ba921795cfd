/*
 * Koin definition function that creates a SectionAdapter. It needs no dependencies and ignores
 * both the scope and the parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.shop.product.details.adapters.SectionAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SectionAdapterDefinition : Function2<Scope, DefinitionParameters, SectionAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SectionAdapter {
        return SectionAdapter()
    }
}
