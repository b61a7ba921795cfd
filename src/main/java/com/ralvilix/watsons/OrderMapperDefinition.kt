/*
 * Koin definition that builds a new OrderMapper, using neither the scope nor any parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.order.model.OrderMapper

internal val OrderMapperDefinition:Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, OrderMapper>
    get() = {
        sc,pr -> OrderMapper()
    }
