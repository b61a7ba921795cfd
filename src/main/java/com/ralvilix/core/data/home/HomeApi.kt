/*
 * Retrofit endpoint for home page slots, wrapped in an envelope whose data may be null.
 */
package com.ralvilix.core.data.home

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.home.model.SlotResponse
import retrofit2.http.GET

interface HomeApi {
    @GET("/api/v1/contents/home-page")
    suspend fun getHomeSlots(): MozComResponseEntity<List<SlotResponse>?>
}
