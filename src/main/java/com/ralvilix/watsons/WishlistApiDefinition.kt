/*
 * Supplies the WishlistApi for Koin by asking the scope's NetworkRequestFactory to create the
 * service from the interface class.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.wishlist.WishlistApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** A `kotlin.Function2` to create instances of type [com.ralvilix.core.data.profile.wishlist.WishlistApi]. */
internal object WishlistApiDefinition : Function2<Scope, DefinitionParameters, WishlistApi> {
    /**
     * The parameters are unused, and if no NetworkRequestFactory is registered, scope.get fails
     * here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        scope.get<NetworkRequestFactory>().createApiService(WishlistApi::class.java)
}
