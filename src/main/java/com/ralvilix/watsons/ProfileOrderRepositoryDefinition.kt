/*
 * Koin definition building ProfileOrderRepository from the order-history API and two mappers.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.profile.orders.ProfileOrderRepositoryImpl
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each get() is typed by its named parameter, and types registered as factories yield fresh
 * instances here.
 */
internal val profileOrderRepositoryDefinition: Scope.(params: DefinitionParameters) -> ProfileOrderRepository =
    {
        ProfileOrderRepositoryImpl(
            userOrderApi = get(),
            mapper = get(),
            orderMapper = get(),
        )
    }
