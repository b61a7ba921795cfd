/*
 * Koin definition function that constructs a new SignedCardMapper on every invoke, needing nothing
 * from scope or parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignedCardMapperFactory : (Scope, DefinitionParameters) -> SignedCardMapper {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        SignedCardMapper()

}
