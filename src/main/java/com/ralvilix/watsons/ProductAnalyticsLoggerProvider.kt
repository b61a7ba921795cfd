/*
 * Supplies Koin with a ProductAnalyticsLogger by combining the AnalyticsService resolved from the
 * scope with the Android application Context.
 */
package com.ralvilix.watsons

import android.content.Context

import com.ralvilix.core.utils.analytics.AnalyticsService
import com.ralvilix.watsons.presentation.shop.product.analytics.ProductAnalyticsLogger

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductAnalyticsLoggerProvider :
    (Scope, DefinitionParameters) -> ProductAnalyticsLogger {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProductAnalyticsLogger {
        val analyticsService: AnalyticsService = scope.get()
        // The Context handed over is the Application rather than an Activity; Koin must have been
        // started with an Android context or this lookup fails.
        val context: Context = scope.androidApplication()
        return ProductAnalyticsLogger(analyticsService, context)
    }
}
