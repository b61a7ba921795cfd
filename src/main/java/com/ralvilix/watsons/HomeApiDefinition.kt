/*
 * Builds the HomeApi service through the shared NetworkRequestFactory resolved from the given Koin
 * scope; the definition parameters are not read.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.home.HomeApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeApiDefinition : (Scope, DefinitionParameters) -> HomeApi {
    override fun invoke(scope: Scope, params: DefinitionParameters): HomeApi {
        val requestFactory = scope.get<NetworkRequestFactory>()
        return requestFactory.createApiService(HomeApi::class.java)
    }
}
