package com.ralvilix.watsons

import android.content.res.AssetManager
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.category.CategoryApi
import com.ralvilix.core.data.category.CategoryRepositoryImpl
import com.ralvilix.core.data.category.model.CategoryMapper
import com.ralvilix.core.data.config.ConfigApi
import com.ralvilix.core.data.config.ConfigRepositoryImpl
import com.ralvilix.core.data.config.model.ConfigMapper
import com.ralvilix.core.data.search.ContentApi
import com.ralvilix.core.data.search.ContentRepositoryImpl
import com.ralvilix.core.data.search.model.ContentMapper
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.search.ContentRepository
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.watsons.presentation.account.adapters.StaticLinkAdapter
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.presentation.shop.adapters.CategoryAdapter
import com.ralvilix.watsons.presentation.shop.adapters.ExpandableCategoryAdapter
import com.ralvilix.watsons.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.watsons.presentation.shop.viewmodel.ContentViewModel
import com.squareup.moshi.Moshi
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin wiring for the category feature. NetworkRequestFactory, AppAnalyticsLogger and Moshi are
 * resolved with get() but not declared here, so the module that provides them must be loaded
 * alongside this one.
 */
val categoryModule = module {
    single<CategoryApi> { get<NetworkRequestFactory>().createApiService(CategoryApi::class.java) }
    factory { CategoryMapper() }
    single<CategoryRepository> { CategoryRepositoryImpl(get<CategoryApi>(), get<CategoryMapper>()) }
    viewModel { CategoryViewModel(get<CategoryRepository>(), get<AppAnalyticsLogger>()) }
    // The listener is a Koin parameter, so callers must pass it through parametersOf. Being a
    // factory, each injection builds a new adapter bound to that caller's listener.
    factory { (listener: ItemClickListener<Category>) -> CategoryAdapter(listener, get<AppAnalyticsLogger>()) }
    factory { (listener: ItemClickListener<Category>) -> ExpandableCategoryAdapter(listener, get<AppAnalyticsLogger>()) }
}

val configModule = module {
    single<ConfigApi> { get<NetworkRequestFactory>().createApiService(ConfigApi::class.java) }
    // A factory, so the AssetManager is read from the Application on each resolution rather than
    // kept in a single.
    factory<AssetManager> { androidApplication().assets }
    factory {
        ConfigMapper(get<AssetManager>(), get<Moshi>())
    }
    // The base URL and version string are fixed here, so every ConfigRepository resolution shares
    // these values.
    single<ConfigRepository> {
        ConfigRepositoryImpl(
            get<ConfigApi>(),
            get<ConfigMapper>(),
            "https://config.example/prod/shop/android/",
            "2.0.3"
        )
    }
    viewModel { ConfigViewModel(get<ConfigRepository>()) }
    // The listener comes from the caller as a Koin parameter, such as parametersOf(listener).
    // Being a factory, each injection builds a new adapter bound to that listener, and none is
    // shared between screens.
    factory { (callbackListener: ItemClickListener<StaticLink>) ->
        StaticLinkAdapter(
            callbackListener
        )
    }
}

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

val coreModule = module { CoreModule(this) }
