/*
 * Wires the store feature into Koin: NetworkRequestFactory builds one StoresApi service, which
 * feeds one StoreRepository together with mappers that are created fresh on each request,
 * alongside a StoresViewModel and list adapters that take a click listener from the caller.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.store.StoreRepositoryImpl
import com.ralvilix.core.data.store.StoresApi
import com.ralvilix.core.data.store.model.AreaMapper
import com.ralvilix.core.data.store.model.CityMapper
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.StoreRepository
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.presentation.store.adapters.CityListAdapter
import com.ralvilix.watsons.presentation.store.adapters.StoreListAdapter
import com.ralvilix.watsons.presentation.store.viewmodels.StoresViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val storeModule = module {
    single {
        val networkRequestFactory = get<NetworkRequestFactory>()
        networkRequestFactory.createApiService(StoresApi::class.java)
    }

    factory { StoreMapper() }
    factory { CityMapper() }
    factory { AreaMapper() }
    // The cast binds this single instance to StoreRepository so that consumers resolving that
    // interface receive it.
    single {
        StoreRepositoryImpl(
            storesApi = get(),
            storeMapper = get(),
            cityMapper = get(),
            areaMapper = get()
        ) as StoreRepository
    }

    // Koin resolves both arguments by type from this graph.
    viewModel { StoresViewModel(get(),get()) }

    // The caller supplies the listener when injecting, for example with parametersOf(listener), so
    // each request yields a new adapter tied to that listener.
    factory<StoreListAdapter> { (clickListener : ItemClickListener<Store>) -> StoreListAdapter(clickListener) }

    factory<CityListAdapter> { (clickListener : ItemClickListener<City>) -> CityListAdapter(clickListener) }
}
