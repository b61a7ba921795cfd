/*
 * Koin definition function that constructs a new DeleteCardMapper on every invoke, needing nothing
 * from scope or parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.profile.card.model.DeleteCardMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteCardMapperFactory : (Scope, DefinitionParameters) -> DeleteCardMapper {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        DeleteCardMapper()

}
