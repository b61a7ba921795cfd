/*
 * Binds the AddressRepository interface to AddressRepositoryImpl, whose four constructor arguments
 * are each resolved by type from the Koin scope, so each needs its own definition.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.profile.address.AddressRepositoryImpl
import com.ralvilix.core.domain.account.address.AddressRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddressRepositoryProvider : (Scope, DefinitionParameters) -> AddressRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AddressRepositoryImpl(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get())

}
