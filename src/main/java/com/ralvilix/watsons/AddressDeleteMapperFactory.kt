/*
 * Koin definition function that constructs a new AddressDeleteMapper on every invoke, taking
 * nothing from the scope or the definition parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.profile.address.model.AddressDeleteMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddressDeleteMapperFactory : (Scope, DefinitionParameters) -> AddressDeleteMapper {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AddressDeleteMapper()

}
