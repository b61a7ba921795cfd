/*
 * Creates an AddressListAdapter for Koin from a click listener supplied by the caller at injection
 * time rather than from the scope.
 */
package com.ralvilix.watsons

import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.presentation.account.address.adapters.AddressListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddressListAdapterFactory : (Scope, DefinitionParameters) -> AddressListAdapter {

    /**
     * component1 reads the first injection parameter as ItemClickListener<Address>, so callers
     * must pass the listener first.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AddressListAdapter(parameters.component1<ItemClickListener<Address>>())

}
