/*
 * Returns a new LoyaltyMapper on each call, taking nothing from the scope or parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.loyalty.model.LoyaltyMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoyaltyMapperDefinition {
    operator fun invoke(scope: Scope, params: DefinitionParameters) = LoyaltyMapper()
}
