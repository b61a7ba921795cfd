/*
 * Koin definition that builds a new InitPayMapper, reading neither the scope nor any parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.order.payment.model.InitPayMapper

internal val InitPayMapperDefinition:Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, InitPayMapper>
    get() = {
        sc,pr -> InitPayMapper()
    }
