/*
 * Defines suspend calls that load all stores, the cities of a country and the areas of a city,
 * each returned as a Result.
 */
package com.ralvilix.core.domain.city.store

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.model.Store

interface StoreRepository {
    suspend fun getStores(): Result<List<Store>>

    suspend fun getCities(country: String, locale: String): Result<List<City>>

    suspend fun getAreas(city: String, locale: String): Result<List<Area>>
}
