package com.ralvilix.core.data

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Algolia-style search: the body holds the query parameters, the URL names the index.
 */
internal interface AlgoliaApi {
    @POST
    suspend fun query(@Url url: String, @Body params: Map<String, @JvmSuppressWildcards Any>): ResponseBody
}
