/*
 * Koin definition building an AppAnalyticsLogger from the scope's AnalyticsService and the
 * application context; the parameters are ignored.
 */
package com.ralvilix.watsons

import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** A `kotlin.Function2` to create instances of type [com.ralvilix.core.utils.analytics.AppAnalyticsLogger]. */
internal object AppAnalyticsLoggerDefinition : Function2<Scope, DefinitionParameters, AppAnalyticsLogger> {
    /**
     * scope.get() resolves the service by type, so an AnalyticsService definition must be
     * registered too.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AppAnalyticsLogger(
            analyticsService = scope.get(),
            context = scope.androidApplication()
        )
}
