/*
 * Posts an ErrorLog as the request body to an absolute URL whose environment segment defaults to
 * uat.
 */
package com.ralvilix.core.data

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ErrorLogApi {
    @POST("https://logger.example/api/{environment}/log")
    suspend fun postLog(
        @Path("environment") environment: String = "uat",
        @Body response: ErrorLog
    )
}
