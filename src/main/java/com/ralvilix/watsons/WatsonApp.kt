/*
 * Starts the application process: it turns on logging and crash reporting, activates Facebook app
 * events, then launches Koin with the dependency modules declared below. Most feature modules
 * follow one chain: an API interface built by NetworkRequestFactory, a mapper rebuilt on every
 * lookup, and a repository singleton. A ViewModel consumes that repository, and some modules add
 * list adapters whose click listener the caller passes as a definition parameter. Koin resolves
 * get() at lookup time, so a definition may depend on a type declared in any module passed to
 * startKoin.
 */
package com.ralvilix.watsons

import android.app.Application
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.auth.AuthApi
import com.ralvilix.core.data.auth.AuthRepositoryImpl
import com.ralvilix.core.data.auth.model.SessionMapper
import com.ralvilix.core.data.brand.BrandApi
import com.ralvilix.core.data.brand.BrandRepositoryImpl
import com.ralvilix.core.data.brand.model.BrandMapper
import com.ralvilix.core.data.home.HomeApi
import com.ralvilix.core.data.home.HomeRepositoryImpl
import com.ralvilix.core.data.home.model.HomeSlotsMapper
import com.ralvilix.core.data.profile.ProfileRepositoryImpl
import com.ralvilix.core.data.profile.address.AddressApi
import com.ralvilix.core.data.profile.address.model.AddressMapper
import com.ralvilix.core.data.profile.model.ChangePasswordMapper
import com.ralvilix.core.data.profile.model.PreferenceMapper
import com.ralvilix.core.data.profile.model.ProfileUpdateMapper
import com.ralvilix.core.data.profile.model.RegisterMapper
import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.brand.BrandRepository
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.presentation.common.adapters.SimpleListAdapter
import com.ralvilix.watsons.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.watsons.presentation.home.components.BannerView
import com.ralvilix.watsons.presentation.home.components.HorizontalAssetViewAdapter
import com.ralvilix.watsons.presentation.home.components.SlotAdapter
import com.ralvilix.watsons.presentation.home.viewmodels.HomeViewModel
import com.ralvilix.watsons.presentation.shop.adapters.BrandAdapter
import com.ralvilix.watsons.presentation.shop.viewmodel.BrandViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import android.content.res.AssetManager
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
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.watsons.presentation.account.adapters.StaticLinkAdapter
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.presentation.shop.adapters.CategoryAdapter
import com.ralvilix.watsons.presentation.shop.adapters.ExpandableCategoryAdapter
import com.ralvilix.watsons.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.watsons.presentation.shop.viewmodel.ContentViewModel
import com.squareup.moshi.Moshi
import org.koin.android.ext.koin.androidApplication

class WatsonApp : Application() {

    override fun onCreate() {
        super.onCreate()
        startLogging()
        initFacebookSDK()
        // Koin must be started before any lookup can succeed. Application.onCreate runs once per
        // process, so startKoin is not called a second time.
        startKoin {
            // Registers the application context that androidApplication() in configModule needs to
            // reach the asset manager.
            androidContext(this@WatsonApp)
            modules(
                listOf(
                    coreModule, configModule, authModule, wishlistModule,
                    searchModule, categoryModule, homeModule,
                    brandModule, accountModule, orderModule,
                    productModule,storeModule,loyaltyModule,
                    socialModule,contentModule
                )
            )
        }
    }

    private fun startLogging(){
        // Messages carry the WATSON_LOG tag, with no thread info and no method lines.
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(7)
            .tag("WATSON_LOG")
            .build()
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Returns false for every priority and tag, so nothing sent through Logger is printed
            // by this adapter.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
        // Turns Crashlytics collection on every time the app starts.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun initFacebookSDK(){
        AppEventsLogger.activateApp(this)
    }
}

val authModule = module {
    single<AuthApi> {
        // NetworkRequestFactory must be declared in one of the started modules, or this lookup
        // fails when AuthApi is first resolved.
        get<NetworkRequestFactory>().createApiService(AuthApi::class.java)
    }

    factory<SessionMapper> {
        SessionMapper()
    }

    single<AuthRepository> {
        // The two endpoints are fixed strings. The three get() calls take their types from the
        // constructor's remaining parameters, so each of those types needs a definition in a
        // started module.
        AuthRepositoryImpl("https://cas.retail.example/auth/v1/token", "https://cas.retail.example/auth/v1/oAuth/register", get(), get(), get())
    }

    // ViewModel
    viewModel {
        // Each ViewModel owner gets its own AuthViewModel, with both dependencies resolved by
        // type.
        AuthViewModel(get(), get())
    }
}

val brandModule = module {
    single<BrandApi> {
        get<NetworkRequestFactory>().createApiService(BrandApi::class.java)
    }

    factory<BrandMapper> {
        BrandMapper()
    }

    // Built on the first lookup; every later lookup returns that same repository.
    single<BrandRepository> { BrandRepositoryImpl(get(), get()) }

    viewModel {
        BrandViewModel(get())
    }

    // The click listener is passed in as a definition parameter
    factory { (callbackListener: ItemClickListener<Brand>) -> BrandAdapter(callbackListener, get()) }

}

val homeModule = module {
    single<HomeApi> { get<NetworkRequestFactory>().createApiService(HomeApi::class.java) }
    
    factory<HomeSlotsMapper> { HomeSlotsMapper() }
    
    single<HomeRepository> { HomeRepositoryImpl(get(), get()) }
    
    viewModel { HomeViewModel(get(), get()) }
    
    // Adapters
    factory { SlotAdapter() }
    // Callers must supply the listener with parametersOf. The destructured parameter is read by
    // position, so requesting the adapter without one fails at resolution.
    factory { (listener: ItemClickListener<Asset>) -> HorizontalAssetViewAdapter(listener) }
    factory { (listener: ItemClickListener<Asset>) -> BannerView.BannerAdapter(listener) }
    // SlotAdapter above takes no parameter, unlike these three, so it can be requested plainly.
    factory { (listener: ItemClickListener<Int>) -> SimpleListAdapter(listener) }


}

val loyaltyModule = module {
    // Each definition hands its Koin scope (this) and the call's parameters (it) to a helper. What
    // gets built, and with what, is therefore decided inside those helpers.
    single { LoyaltyApiDefinition(this, it) }
    factory { LoyaltyMapperDefinition(this, it) }
    factory { TransactionsMapperDefinition(this, it) }
    factory { OtpMapperDefinition(this, it) }
    single { LoyaltyRepositoryDefinition(this, it) }
    viewModel { LoyaltyViewModelDefinition(this,it) }
    factory { TransactionListAdapterDefinition(this,it) }
}

/**
 * Single definitions are shared per Koin container, factory ones are rebuilt on every lookup.
 */
val accountModule: Module = module {
    // Definitions are passed as ready-made lambdas, and each bound type is inferred from the
    // lambda's return type.
    single(definition = ProfileApiProvider)
    factory(definition = ProfileMapperFactory)
    factory { ProfileUpdateMapper() }
    factory { ChangePasswordMapper() }
    factory { RegisterMapper() }
    factory { PreferenceMapper() }
    // Six constructor arguments are resolved by type. The mappers above are factories, so this
    // singleton keeps the instances created when it was first built.
    single<ProfileRepository> { ProfileRepositoryImpl(get(), get(), get(), get(), get(), get()) }
    single<AddressApi> { get<NetworkRequestFactory>().createApiService(AddressApi::class.java) }
    factory { AddressMapper() }
    factory(definition = AddressListMapperFactory)
    factory(definition = AddressDeleteMapperFactory)
    single(definition = AddressRepositoryProvider)
    factory(definition = AddressListAdapterFactory)
    single(definition = CardsApiProvider)
    factory(definition = CardMapperFactory)
    factory(definition = SignedCardMapperFactory)
    factory(definition = DeleteCardMapperFactory)
    single(definition = CardRepositoryProvider)
    factory(definition = SavedCardsAdapterFactory)
    viewModel(definition = AccountViewModelFactory)
}

val categoryModule = module {
    single<CategoryApi> { get<NetworkRequestFactory>().createApiService(CategoryApi::class.java) }
    factory { CategoryMapper() }
    // Explicit type arguments pin each lookup to the API and mapper defined just above.
    single<CategoryRepository> { CategoryRepositoryImpl(get<CategoryApi>(), get<CategoryMapper>()) }
    viewModel { CategoryViewModel(get<CategoryRepository>(), get<AppAnalyticsLogger>()) }
    // Both adapters take the same listener type. A request picks one by the adapter class asked
    // for, not by the parameter.
    factory { (listener: ItemClickListener<Category>) -> CategoryAdapter(listener, get<AppAnalyticsLogger>()) }
    factory { (listener: ItemClickListener<Category>) -> ExpandableCategoryAdapter(listener, get<AppAnalyticsLogger>()) }
}

val configModule = module {
    single<ConfigApi> { get<NetworkRequestFactory>().createApiService(ConfigApi::class.java) }
    // androidApplication() relies on the androidContext call in WatsonApp.onCreate. Each lookup
    // returns that application's assets.
    factory<AssetManager> { androidApplication().assets }
    factory {
        // Moshi has no definition here, so it must come from another started module or building
        // ConfigMapper fails.
        ConfigMapper(get<AssetManager>(), get<Moshi>())
    }
    single<ConfigRepository> {
        // The base URL and version string reach the repository as fixed literals.
        ConfigRepositoryImpl(
            get<ConfigApi>(),
            get<ConfigMapper>(),
            "https://config.example/prod/shop/android/",
            "2.0.3"
        )
    }
    viewModel { ConfigViewModel(get<ConfigRepository>()) }
    // The listener arrives through parametersOf, like the other adapter factories.
    factory { (callbackListener: ItemClickListener<StaticLink>) ->
        StaticLinkAdapter(
            callbackListener
        )
    }
}

val contentModule = module {
    single<ContentApi> { get<NetworkRequestFactory>().createApiService(ContentApi::class.java) }
    factory { ContentMapper() }
    single<ContentRepository> {
        // Built once from the two definitions above, matched to the constructor parameters by
        // type.
        ContentRepositoryImpl(get(), get())
    }
    viewModel { ContentViewModel(get()) }
}

/**
 * Passes the Module receiver to CoreModule, so coreModule holds only what that call registers on
 * it.
 */
val coreModule = module { CoreModule(this) }
