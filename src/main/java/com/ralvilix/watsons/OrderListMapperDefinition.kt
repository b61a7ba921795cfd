/*
 * Koin definition that builds an OrderListMapper with no dependencies.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.profile.orders.model.OrderListMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Parameters are ignored, and as a factory every lookup returns a new mapper.
 */
internal val orderListMapperDefinition: Scope.(params: DefinitionParameters) -> OrderListMapper = {
    OrderListMapper()
}
