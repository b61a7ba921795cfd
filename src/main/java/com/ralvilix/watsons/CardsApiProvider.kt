/*
 * Supplies CardsApi by fetching the NetworkRequestFactory from the Koin scope and asking it to
 * create an api service for the CardsApi class.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.card.CardsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CardsApiProvider : (Scope, DefinitionParameters) -> CardsApi {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        scope.get<NetworkRequestFactory>().createApiService(CardsApi::class.java)

}
