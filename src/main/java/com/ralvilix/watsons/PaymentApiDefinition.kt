/*
 * Koin definition producing PaymentApi by having the scope's NetworkRequestFactory create a
 * service for that interface class.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.order.payment.PaymentApi

internal val PaymentApiDefinition:Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, PaymentApi>
    get() = {
        sc,pr -> sc.get<NetworkRequestFactory>().createApiService(PaymentApi::class.java)
    }
