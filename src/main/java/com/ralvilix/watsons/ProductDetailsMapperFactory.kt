/*
 * Supplies Koin with a ProductDetailsMapper; the mapper takes no constructor arguments, so nothing
 * is read from the scope and each invoke returns a fresh instance.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.product.model.ProductDetailsMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductDetailsMapperFactory :
    (Scope, DefinitionParameters) -> ProductDetailsMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProductDetailsMapper {
        return ProductDetailsMapper()
    }
}
