/*
 * Koin definition binding PaymentRepository to PaymentRepositoryImpl, whose five constructor
 * arguments are each resolved from the scope by inferred type.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.order.PaymentRepositoryImpl
import com.ralvilix.core.domain.order.payment.PaymentRepository

internal val PaymentRepositoryDefinition:Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, PaymentRepository>
    get() = {
        sc,pr -> PaymentRepositoryImpl(sc.get(),sc.get(),sc.get(),sc.get(),sc.get())
    }
