/*
 * Builds the WishlistRepository for Koin by resolving its API and two mappers from the scope and
 * wiring them into WishlistRepositoryImpl. The object's Function2 type names the domain interface,
 * while invoke builds the implementation.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.profile.wishlist.WishlistApi
import com.ralvilix.core.data.profile.wishlist.WishlistRepositoryImpl
import com.ralvilix.core.data.profile.wishlist.model.WishlistMapper
import com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper
import com.ralvilix.core.domain.wishlist.WishlistRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** A `kotlin.Function2` to create instances of type [com.ralvilix.core.domain.wishlist.WishlistRepository]. */
internal object WishlistRepositoryDefinition : Function2<Scope, DefinitionParameters, WishlistRepository> {
    /**
     * WishlistMapper goes to wlMapper and WishlistsMapper to preferredWlMapper, and the scope
     * resolves each one by its explicit type argument.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        WishlistRepositoryImpl(
            wishlistApi = scope.get<WishlistApi>(),
            wlMapper = scope.get<WishlistMapper>(),
            preferredWlMapper = scope.get<WishlistsMapper>()
        )
}
