/*
 * Builds a WishlistItemAdapter for Koin, taking its click listener from the caller's definition
 * parameters rather than from the scope.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.wishlist.WishlistItemAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** A `kotlin.Function2` to create instances of type [com.ralvilix.watsons.presentation.wishlist.WishlistItemAdapter]. */
internal object WishlistItemAdapterDefinition : Function2<Scope, DefinitionParameters, WishlistItemAdapter> {

    /**
     * component1 reads the first value passed when the adapter is requested, so the listener must
     * come first.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WishlistItemAdapter =
        WishlistItemAdapter(
            itemClickListener = parameters.component1()
        )
}
