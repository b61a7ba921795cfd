/*
 * Koin definition that builds a new TransactionListAdapter without reading the scope or any
 * parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.account.adapters.TransactionListAdapter

internal val TransactionListAdapterDefinition:Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, TransactionListAdapter>
    get() = {
        sc,pr -> TransactionListAdapter()
    }
