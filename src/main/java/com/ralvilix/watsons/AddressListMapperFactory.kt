/*
 * Koin definition function that constructs a new AddressListMapper on every invoke, taking nothing
 * from the scope or the definition parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.profile.address.model.AddressListMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddressListMapperFactory : (Scope, DefinitionParameters) -> AddressListMapper {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AddressListMapper()

}
