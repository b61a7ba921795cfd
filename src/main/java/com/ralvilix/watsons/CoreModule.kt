/*
 * Registers the app's shared dependencies in a Koin module: token handling, environment,
 * networking, JSON parsing, menu badges and analytics loggers. Singles are built on first lookup
 * and then reused, while factories build anew on each lookup.
 */
package com.ralvilix.watsons

import com.ralvilix.core.base.SessionManager
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.RequestInterceptor
import com.ralvilix.core.data.TokenAuthenticator
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.utils.FacebookEventLogger
import com.ralvilix.core.utils.FirebaseEventLogger
import com.ralvilix.core.utils.analytics.AnalyticsService
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.watsons.presentation.MenuItemBadgeManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.koin.core.module.Module

internal object CoreModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.run {
            // Token storage heads the auth chain: the single TokenManager below is built from it
            // and shared by the interceptor, authenticator and session manager.
            single<SecureTokenStorage>(definition = SecureTokenStorageDefinition)

            single<Environment> { AppEnvironment() }

            single { TokenManager(get<SecureTokenStorage>()) }

            // Each lookup of the interceptor or authenticator yields a new instance, yet all wrap
            // the same cached TokenManager.
            factory { RequestInterceptor(get<TokenManager>()) }

            factory { TokenAuthenticator(get<TokenManager>()) }

            single { SessionManager(get<TokenManager>()) }

            single { NetworkRequestFactory }

            single {
                // KotlinJsonAdapterFactory lets Moshi map Kotlin classes by reflection.
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

                return@single moshi
            }

            // Badge counts are supplied as definition parameters
            single { (basketItemCount: Int, wishlistItemCount: Int) ->
                MenuItemBadgeManager(basketItemCount, wishlistItemCount)
            }

            single<FirebaseEventLogger>(definition = FirebaseEventLoggerDefinition)

            single<AnalyticsService>(definition = AnalyticsServiceDefinition)

            single<AppAnalyticsLogger>(definition = AppAnalyticsLoggerDefinition)

            single<FacebookEventLogger>(definition = FacebookEventLoggerDefinition)
        }
    }
}
