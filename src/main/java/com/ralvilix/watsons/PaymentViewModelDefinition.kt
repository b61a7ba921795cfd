/*
 * Koin definition building PaymentViewModel, with its one dependency resolved from the scope by
 * inferred type.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.order.payment.viewmodel.PaymentViewModel

internal val PaymentViewModelDefinition:Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, PaymentViewModel>
    get() = {
        sc,pr -> PaymentViewModel(sc.get())
    }
