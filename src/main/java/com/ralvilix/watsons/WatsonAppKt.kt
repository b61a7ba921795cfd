package com.ralvilix.watsons

import android.content.res.AssetManager
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.category.CategoryApi
import com.ralvilix.core.data.category.CategoryRepositoryImpl
import com.ralvilix.core.data.category.model.CategoryMapper
import com.ralvilix.core.data.config.ConfigApi
import com.ralvilix.core.data.config.ConfigRepositoryImpl
import com.ralvilix.core.data.config.model.ConfigMapper
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.presentation.shop.adapters.CategoryAdapter
import com.ralvilix.watsons.presentation.shop.adapters.ExpandableCategoryAdapter
import com.ralvilix.watsons.presentation.shop.viewmodel.CategoryViewModel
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
    factory { (listener: ItemClickListener) -> CategoryAdapter(listener, get<AppAnalyticsLogger>()) }
    factory { (listener: ItemClickListener) -> ExpandableCategoryAdapter(listener, get<AppAnalyticsLogger>()) }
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
}
