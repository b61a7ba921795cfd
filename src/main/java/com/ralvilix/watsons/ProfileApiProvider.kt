/*
 * Supplies ProfileApi by fetching the NetworkRequestFactory from the Koin scope and asking it to
 * create an api service for the ProfileApi class.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.ProfileApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileApiProvider : (Scope, DefinitionParameters) -> ProfileApi {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        scope.get<NetworkRequestFactory>().createApiService(ProfileApi::class.java)

}
