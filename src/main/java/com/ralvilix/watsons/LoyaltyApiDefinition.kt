/*
 * Supplies Koin with a LoyaltyApi, built by the scope's NetworkRequestFactory from the LoyaltyApi
 * class.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.loyalty.LoyaltyApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoyaltyApiDefinition {
    /**
     * Resolution fails if no NetworkRequestFactory can be found from this scope.
     */
    operator fun invoke(scope: Scope, params: DefinitionParameters): LoyaltyApi =
        scope.get<NetworkRequestFactory>().createApiService(LoyaltyApi::class.java)
}
