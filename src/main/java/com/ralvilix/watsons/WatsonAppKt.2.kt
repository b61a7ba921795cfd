package com.ralvilix.watsons

import android.content.res.AssetManager
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.config.ConfigApi
import com.ralvilix.core.data.config.ConfigRepositoryImpl
import com.ralvilix.core.data.config.model.ConfigMapper
import com.ralvilix.core.data.search.ContentApi
import com.ralvilix.core.data.search.ContentRepositoryImpl
import com.ralvilix.core.data.search.model.ContentMapper
import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.domain.search.ContentRepository
import com.ralvilix.core.utils.FacebookEventLogger
import com.ralvilix.core.utils.FirebaseEventLogger
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.analytics.AnalyticsManager
import com.ralvilix.core.utils.analytics.AnalyticsService
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.core.utils.analytics.provider.FacebookAnalyticsProvider
import com.ralvilix.core.utils.analytics.provider.FirebaseAnalyticsProvider
import com.ralvilix.watsons.presentation.account.adapters.StaticLinkAdapter
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.presentation.shop.viewmodel.ContentViewModel
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val contentModule = module {
    // The Retrofit-style service is created once on first use. This requires a
    // NetworkRequestFactory definition in some loaded module, or resolution fails at runtime.
    single<ContentApi> { get<NetworkRequestFactory>().createApiService(ContentApi::class.java) }
    factory { ContentMapper() }
    single<ContentRepository> {
        // The two get() calls resolve by type, expected here to be ContentApi and ContentMapper,
        // with a fresh mapper each time.
        ContentRepositoryImpl(get(), get())
    }
    viewModel { ContentViewModel(get()) }
}
val configModule = module {

    // Api
    single<ConfigApi> { get<NetworkRequestFactory>().createApiService(ConfigApi::class.java) }

    // Assets
    factory<AssetManager> { androidApplication().assets }

    // Map
    factory { ConfigMapper() }

    // Data
    single<ConfigRepository> {
        // The AssetManager factory above is not passed here. Only the API and mapper are injected.
        ConfigRepositoryImpl(
            configApi = get(),
            configMapper = get()
        )
    }

    // Presentation
    viewModel {  ConfigViewModel(repo = get()) }

    // The listener comes from the caller as a Koin parameter, such as parametersOf(listener).
    // Being a factory, each injection builds a new adapter bound to that listener, and none is
    // shared between screens.
    factory { (callbackListener: ItemClickListener) ->
        StaticLinkAdapter(
            callbackListener
        )
    }
}
val coreModule = module {
    single { SecureTokenStorage(androidApplication()) }

    single {
        AppInfoUtil()
    }
    single {
        ProgressIndicatorUtil()
    }

    single {
        NavigationHandlerUtil()
    }
    single {
        ToolbarUtil()
    }
    single {
        WatsonsAlertDialogUtil()
    }

    //Domain Manager
    single<FirebaseEventLogger> {
        FirebaseEventLogger(androidApplication(),Firebase.analytics)
    }


    // Register providers
    single<AnalyticsService> {
        // The providers are added before init runs, so init gets the application context with both
        // providers already registered. Koin creates this single lazily on its first get(), not
        // when the module loads.
        AnalyticsManager().apply {
            add(FirebaseAnalyticsProvider())
            add(FacebookAnalyticsProvider())
            init(androidApplication())
        }
    }

    single {
        AppAnalyticsLogger(
            analyticsService = get(),
            context = androidApplication()
        )
    }

    single {
        FacebookEventLogger(androidApplication())
    }

}
