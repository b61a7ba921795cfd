/*
 * Koin definition that builds an OrderListAdapter from the parameters supplied when it is
 * resolved.
 */
package com.ralvilix.watsons

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.presentation.order.adapters.OrderListAdapter

/**
 * Callers must pass an ItemClickListener<Order> as the first definition parameter.
 */
internal val OrderListAdapterDefinition:Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, OrderListAdapter>
    get() = {
        sc,pr -> OrderListAdapter(pr.component1<ItemClickListener<Order>>())
    }
