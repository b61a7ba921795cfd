/*
 * Turns a URL into a RedirectLink by wrapping it in a ContentRequestBody and posting it through
 * ContentApi. NetworkRequestFactory runs the call and maps the reply with ContentMapper into a
 * Result.
 */
package com.ralvilix.core.data.search

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.search.model.ContentMapper
import com.ralvilix.core.data.search.model.ContentRequestBody
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.search.ContentRepository

class ContentRepositoryImpl(
    private val contentApi: ContentApi,
    private val contentMapper: ContentMapper
) : ContentRepository {
    /**
     * The API call is handed over as a lambda, so it runs inside makeRequest rather than before
     * it.
     */
    override suspend fun getContent(url: String): Result<RedirectLink> =
        NetworkRequestFactory.makeRequest(
            contentMapper
        ) { contentApi.getContentType(ContentRequestBody(url)) }
}
