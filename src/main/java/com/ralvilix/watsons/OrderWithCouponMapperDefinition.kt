/*
 * Koin definition building OrderWithCouponMapper, with its single dependency resolved from the
 * scope by inferred type.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.order.model.OrderWithCouponMapper

internal val OrderWithCouponMapperDefinition:Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, OrderWithCouponMapper>
    get() = {
        sc,pr -> OrderWithCouponMapper(sc.get())
    }
