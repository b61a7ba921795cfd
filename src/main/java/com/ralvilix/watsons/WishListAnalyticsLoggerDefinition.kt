/*
 * Builds a WishListAnalyticsLogger for Koin from a scope and definition parameters, ignoring the
 * parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.wishlist.analytics.WishListAnalyticsLogger
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** A `kotlin.Function2` to create instances of type [com.ralvilix.watsons.presentation.wishlist.analytics.WishListAnalyticsLogger]. */
internal object WishListAnalyticsLoggerDefinition : Function2<Scope, DefinitionParameters, WishListAnalyticsLogger> {
    /**
     * The service type is inferred from the constructor parameter, and the context is the
     * application context rather than a screen's.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        WishListAnalyticsLogger(
            service = scope.get(),
            context = scope.androidApplication()
        )
}
