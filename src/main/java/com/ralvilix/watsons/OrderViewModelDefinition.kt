/*
 * Koin definition creating OrderViewModel with its repositories and event logger.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each get() is typed by its named constructor parameter, and the definition parameters go unused.
 */
internal val orderViewModelDefinition: Scope.(params: DefinitionParameters) -> OrderViewModel = {
    OrderViewModel(
        orderRepository = get(),
        profileOrderRepository = get(),
        eventLogger = get()
    )
}
