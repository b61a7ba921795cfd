/*
 * Declares a Retrofit GET for search suggestions. The search term goes into the URL path, and
 * limit and locale are sent as query parameters.
 */
package com.ralvilix.core.data.search

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.search.model.SearchSuggestionsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchApi {
    /**
     * A caller that passes only the term sends limit 5 and locale en_AE.
     */
    @GET("/api/v1/search/suggestion/{searchTerm}")
    suspend fun getSuggestions(
        @Path("searchTerm") query: String,
        @Query("limit") limit: Int = 5,
        @Query("locale") locale: String = "en_AE",
    ): MozComResponseEntity<SearchSuggestionsResponse>
}
