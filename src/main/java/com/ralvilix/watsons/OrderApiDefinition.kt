/*
 * Koin definition producing OrderApi by having the scope's NetworkRequestFactory create a service
 * for that interface class.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.order.OrderApi

internal val OrderApiDefinition:Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, OrderApi>
    get() = {
        sc,pr -> sc.get<NetworkRequestFactory>().createApiService(OrderApi::class.java)
    }
