/*
 * OkHttp interceptor that prepares each outgoing request before it is sent. Unless the request
 * carries a non-empty No-Authentication header, it adds a JSON Content-Type and a bearer token
 * read from TokenManager. An empty token is reported to Crashlytics and the request goes out
 * without Authorization. When a token is present, the shared requestLoopCount is raised back to 3,
 * so TokenAuthenticator has its full retry budget.
 */
package com.ralvilix.core.data

import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor(private val tokenManager: TokenManager): Interceptor{

    companion object {
        private const val CONTENT_TYPE = "Content-Type"
        private const val JSON_CONTENT = "application/json"
        private const val NO_AUTH = "No-Authentication"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val requestBuilder = originalRequest.newBuilder()

        // A missing or empty marker header means the API needs auth; the marker itself is not
        // removed from the request.
        if(originalRequest.header(NO_AUTH).isNullOrEmpty()) {
            requestBuilder.addHeader(CONTENT_TYPE, JSON_CONTENT)
            val token = tokenManager.authToken
            if(token.isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(Throwable("Auth token should be defined for auth apis"))
            }else {
                // Only ever raises the counter, never lowers it.
                if(requestLoopCount.get() < 3) requestLoopCount.set(3)
                requestBuilder.addHeader("Authorization", "Bearer  $token")
            }
        }
        val response = chain.proceed(requestBuilder.build())

        checkForError(response = response)

        return response

    }


    private fun checkForError(response: Response) {
    }

}
