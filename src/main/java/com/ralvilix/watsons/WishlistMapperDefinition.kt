/*
 * Creates a WishlistMapper with no dependencies for Koin, so both the scope and the definition
 * parameters go unused.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.profile.wishlist.model.WishlistMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** A `kotlin.Function2` to create instances of type [com.ralvilix.core.data.profile.wishlist.model.WishlistMapper]. */
internal object WishlistMapperDefinition : Function2<Scope, DefinitionParameters, WishlistMapper> {
    /**
     * Each invoke returns a new mapper.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        WishlistMapper()
}
