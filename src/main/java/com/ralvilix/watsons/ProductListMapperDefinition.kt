/*
 * Koin definition function that creates a ProductListMapper. It has no dependencies and ignores
 * both the scope and the parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.product.model.ProductListMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductListMapperDefinition : Function2<Scope, DefinitionParameters, ProductListMapper> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProductListMapper {
        return ProductListMapper()
    }
}
