/*
 * Retrofit declarations for the store endpoints, each reply wrapped in MozComResponseEntity. The
 * paths start with "/", so Retrofit resolves them against the host of the base URL and drops any
 * path the base URL has.
 */
package com.ralvilix.core.data.store

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.store.model.AreaListResponse
import com.ralvilix.core.data.store.model.CityListResponse
import com.ralvilix.core.data.store.model.StoreResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface StoresApi {
    @GET("/api/v1/stores")
    suspend fun getStores(): MozComResponseEntity<List<StoreResponse>>

    @GET("/api/v1/stores/cities")
    suspend fun getCities(
        @Query("country") country: String,
        @Query("locale") locale: String,
    ): MozComResponseEntity<CityListResponse>

    /**
     * The city code fills the path segment, so "DXB" requests /api/v1/stores/cities/DXB/areas.
     */
    @GET("/api/v1/stores/cities/{cityCode}/areas")
    suspend fun getAreas(
        @Path("cityCode") city: String,
        @Query("locale") locale: String,
    ): MozComResponseEntity<AreaListResponse>
}
