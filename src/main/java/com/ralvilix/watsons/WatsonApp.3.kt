package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.home.HomeApi
import com.ralvilix.core.data.home.HomeRepositoryImpl
import com.ralvilix.core.data.home.model.HomeSlotsMapper
import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.presentation.common.adapters.SimpleListAdapter
import com.ralvilix.watsons.presentation.home.components.BannerView
import com.ralvilix.watsons.presentation.home.components.HorizontalAssetViewAdapter
import com.ralvilix.watsons.presentation.home.components.SlotAdapter
import com.ralvilix.watsons.presentation.home.viewmodels.HomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module wiring the home screen: API, mapper, repository, view model and list adapters.
 */
val homeModule = module {
    // One API service instance is shared for the app's lifetime; it needs a NetworkRequestFactory
    // registered in another module.
    single<HomeApi> { get<NetworkRequestFactory>().createApiService(HomeApi::class.java) }
    
    factory<HomeSlotsMapper> { HomeSlotsMapper(get()) }
    
    // Resolves HomeApi and HomeSlotsMapper by type, so each must have exactly one definition.
    single<HomeRepository> { HomeRepositoryImpl(get(), get()) }
    
    viewModel { HomeViewModel(get(), get()) }
    
    // Adapters
    factory { SlotAdapter() }
    // These adapters take the click listener as a definition parameter; callers must pass it with
    // parametersOf, or resolution fails.
    factory { (listener: ItemClickListener) -> HorizontalAssetViewAdapter(listener) }
    factory { (listener: ItemClickListener) -> BannerView.BannerAdapter(listener) }
    factory { (listener: ItemClickListener) -> SimpleListAdapter(listener) }


}

/**
 * Each definition delegates to an object whose invoke receives the scope and parameters, keeping
 * construction out of the module body.
 */
val loyaltyModule = module {
    single { LoyaltyApiDefinition(this, it) }
    factory { LoyaltyMapperDefinition(this, it) }
    factory { TransactionsMapperDefinition(this, it) }
    factory { OtpMapperDefinition(this, it) }
    single { LoyaltyRepositoryDefinition(this, it) }
}
