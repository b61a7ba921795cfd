/*
 * Creates a WishlistsMapper with no dependencies for Koin, and WishlistRepositoryDefinition
 * resolves this type as its preferredWlMapper.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** A `kotlin.Function2` to create instances of type [com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper]. */
internal object WishlistsMapperDefinition : Function2<Scope, DefinitionParameters, WishlistsMapper> {
    /**
     * Ignores both the scope and the parameters.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        WishlistsMapper()
}
