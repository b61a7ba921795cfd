/*
 * Koin definition that obtains the NetworkRequestFactory from the scope and asks it to create a
 * ProductSearchApi implementation from the interface class. The parameters are unused.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.product.ProductSearchApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductSearchApiDefinition : Function2<Scope, DefinitionParameters, ProductSearchApi>{

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProductSearchApi {
        return scope.get<NetworkRequestFactory>().createApiService(ProductSearchApi::class.java)
    }
}
