/*
 * Koin definition building the shared OrderRepository.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.order.OrderRepositoryImpl
import com.ralvilix.core.domain.order.OrderRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * After the named orderApi, three positional get() calls take their types from the parameter order
 * of OrderRepositoryImpl.
 */
internal val orderRepositoryDefinition: Scope.(params: DefinitionParameters) -> OrderRepository = {
    OrderRepositoryImpl(orderApi = get(), get(), get(), get())
}
