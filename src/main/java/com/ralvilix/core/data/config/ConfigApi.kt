/*
 * Fetches a JSON config from a caller-built URL as a raw string-keyed map.
 */
package com.ralvilix.core.data.config

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface ConfigApi {
    @Headers("No-Authentication: true")
    @GET
    suspend fun getConfig(@Url configVersion: String): Map<String, Any>
}
