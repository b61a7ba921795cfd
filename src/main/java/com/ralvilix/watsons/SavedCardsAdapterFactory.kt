/*
 * Creates a SavedCardsAdapter for Koin from a click listener supplied by the caller at injection
 * time rather than from the scope.
 */
package com.ralvilix.watsons

import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.presentation.account.card.adapters.SavedCardsAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SavedCardsAdapterFactory : (Scope, DefinitionParameters) -> SavedCardsAdapter {

    /**
     * component1 reads the first injection parameter as ItemClickListener<Card>, so callers must
     * pass the listener first.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        SavedCardsAdapter(parameters.component1<ItemClickListener<Card>>())

}
