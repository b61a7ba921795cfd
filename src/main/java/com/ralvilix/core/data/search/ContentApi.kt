/*
 * Declares a Retrofit POST endpoint that sends a request body to the link-metadata path and
 * receives a ContentResponse inside the shared response envelope.
 */
package com.ralvilix.core.data.search

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.search.model.ContentRequestBody
import com.ralvilix.core.data.search.model.ContentResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ContentApi {
    @POST("/api/v1/contents/link-metadata")
    suspend fun getContentType(
        @Body
        contentRequestBody: ContentRequestBody
    ): MozComResponseEntity<ContentResponse>
}
