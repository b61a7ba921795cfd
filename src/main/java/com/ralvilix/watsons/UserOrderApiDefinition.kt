/*
 * Koin definition obtaining UserOrderApi from the network request factory.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.orders.UserOrderApi

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * get needs the explicit type argument, because no parameter type is there to infer it from.
 */
internal val userOrderApiDefinition: Scope.(params: DefinitionParameters) -> UserOrderApi = {
    get<NetworkRequestFactory>().createApiService(UserOrderApi::class.java)
}
