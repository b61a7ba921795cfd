/*
 * Koin definition that creates a ColorVariantAdapter from the first definition parameter alone,
 * leaving the scope unused. Callers must supply that value, and its type is inferred from the
 * constructor.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.shop.product.details.adapters.ColorVariantAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ColorVariantAdapterDefinition : Function2<Scope, DefinitionParameters, ColorVariantAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ColorVariantAdapter {
        return ColorVariantAdapter(
            parameters.component1()
        )
    }
}
