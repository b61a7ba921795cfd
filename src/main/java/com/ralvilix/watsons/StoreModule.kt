package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.store.StoreRepositoryImpl
import com.ralvilix.core.data.store.StoresApi
import com.ralvilix.core.data.store.model.AreaMapper
import com.ralvilix.core.data.store.model.CityMapper
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.city.store.StoreRepository
import org.koin.dsl.module

val storeModule = module {
    single {
        val networkRequestFactory = get<NetworkRequestFactory>()
        networkRequestFactory.createApiService(StoresApi::class.java)
    }

    // Each mapper is a factory, so the repository receives its own instances when first created.
    factory { StoreMapper() }
    factory { CityMapper() }
    factory { AreaMapper() }
    // Bound as StoreRepository through the cast; resolving StoreRepositoryImpl directly would not
    // find this definition.
    single {
        StoreRepositoryImpl(
            storesApi = get(),
            storeMapper = get(),
            cityMapper = get(),
            areaMapper = get()
        ) as StoreRepository
    }
}
