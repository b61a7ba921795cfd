/*
 * Koin definition that builds a CheckoutCardsAdapter from the parameters supplied when it is
 * resolved.
 */
package com.ralvilix.watsons

import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.presentation.order.adapters.CheckoutCardsAdapter

/**
 * Callers must pass an ItemClickListener<Card> as the first definition parameter, since component1
 * reads that position.
 */
internal val CheckoutCardsAdapterDefinition:Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, CheckoutCardsAdapter>
    get() = {
        sc , pr -> CheckoutCardsAdapter(pr.component1<ItemClickListener<Card>>())
    }
