/*
 * Returns a new TransactionsMapper on each call; LoyaltyRepositoryDefinition resolves this type
 * from the scope.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.loyalty.model.TransactionsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TransactionsMapperDefinition {
    operator fun invoke(scope: Scope, params: DefinitionParameters) = TransactionsMapper()
}
