/*
 * Fetches stores, cities and areas through StoresApi, with one mapper per endpoint. Each call goes
 * through makeRequest. It succeeds only when the response's flag is set and the mapped data is not
 * null. Otherwise it becomes an ApiError carrying the server's code, and a thrown failure becomes
 * the matching Result error.
 */
package com.ralvilix.core.data.store

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.store.model.AreaMapper
import com.ralvilix.core.data.store.model.CityMapper
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.StoreRepository
import com.ralvilix.core.domain.city.store.model.Store

internal class StoreRepositoryImpl(
    private val storesApi: StoresApi,
    private val storeMapper: StoreMapper,
    private val cityMapper: CityMapper,
    private val areaMapper: AreaMapper
) : StoreRepository {

    override suspend fun getStores(): Result<List<Store>> =
        NetworkRequestFactory.makeRequest(storeMapper) { storesApi.getStores() }

    /**
     * Country and locale are passed to the query unchanged.
     */
    override suspend fun getCities(country: String, locale: String): Result<List<City>> =
        NetworkRequestFactory.makeRequest(cityMapper) { storesApi.getCities(country, locale) }

    override suspend fun getAreas(city: String, locale: String): Result<List<Area>> =
        NetworkRequestFactory.makeRequest(areaMapper) { storesApi.getAreas(city, locale) }
}
