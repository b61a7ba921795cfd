/*
 * Koin definition that builds a new PayTypeMapper, using neither the scope nor any parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.order.payment.model.PayTypeMapper

internal val PayTypeMapperDefinition:Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, PayTypeMapper>
    get() = {
        sc,pr -> PayTypeMapper()
    }
