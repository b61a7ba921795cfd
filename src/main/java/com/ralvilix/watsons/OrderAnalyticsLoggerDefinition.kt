/*
 * Koin definition building OrderAnalyticsLogger from one resolved dependency and the Android
 * application.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.order.analytics.OrderAnalyticsLogger

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * androidApplication() requires Koin to be started with an Android context.
 */
internal val orderAnalyticsLoggerDefinition: Scope.(DefinitionParameters) -> OrderAnalyticsLogger = {
    OrderAnalyticsLogger(get(), androidApplication())
}
