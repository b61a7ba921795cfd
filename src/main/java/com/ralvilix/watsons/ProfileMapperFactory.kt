/*
 * Koin definition function returning a new ProfileMapper per call, with no dependencies from scope
 * or parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.profile.model.ProfileMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileMapperFactory : (Scope, DefinitionParameters) -> ProfileMapper {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ProfileMapper()

}
