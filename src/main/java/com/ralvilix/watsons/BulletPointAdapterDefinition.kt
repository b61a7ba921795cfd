/*
 * Koin definition function that creates a BulletPointAdapter. It uses neither the scope nor the
 * parameters, and each call returns a fresh instance.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.shop.product.details.adapters.BulletPointAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BulletPointAdapterDefinition : Function2<Scope, DefinitionParameters, BulletPointAdapter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): BulletPointAdapter {
        return BulletPointAdapter()
    }
}
