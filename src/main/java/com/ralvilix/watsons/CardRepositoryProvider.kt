/*
 * Binds the CardRepository interface to CardRepositoryImpl, resolving each of its four constructor
 * arguments by type from the Koin scope, so each must be defined there.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.profile.card.CardRepositoryImpl
import com.ralvilix.core.domain.account.card.CardRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CardRepositoryProvider : (Scope, DefinitionParameters) -> CardRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        CardRepositoryImpl(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get())

}
