/*
 * Koin definition that returns a new HomeSlotsMapper on each invocation, ignoring both scope and
 * parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.home.model.HomeSlotsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeSlotsMapperDefinition : (Scope, DefinitionParameters) -> HomeSlotsMapper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeSlotsMapper {
        return HomeSlotsMapper()
    }
}
