package com.ralvilix.watsons

import com.ralvilix.core.utils.analytics.AnalyticsManager
import com.ralvilix.core.utils.analytics.AnalyticsService
import com.ralvilix.core.utils.analytics.provider.FacebookAnalyticsProvider
import com.ralvilix.core.utils.analytics.provider.FirebaseAnalyticsProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** A `kotlin.Function2` to create instances of type [com.ralvilix.core.utils.analytics.AnalyticsService]. */
internal object AnalyticsServiceDefinition : Function2<Scope, DefinitionParameters, AnalyticsService> {
    /**
     * The providers are added before init runs, so init reaches both of them.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AnalyticsService =
        AnalyticsManager().apply {
            add(FirebaseAnalyticsProvider())
            add(FacebookAnalyticsProvider())
            // This needs Koin to have been started with an Android context. The service receives
            // the application, never an activity.
            init(scope.androidApplication())
        }
}
