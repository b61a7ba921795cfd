/*
 * Holds the retry counter that RequestInterceptor and TokenAuthenticator share.
 */
package com.ralvilix.core.data

import java.util.concurrent.atomic.AtomicInteger

internal val requestLoopCount = AtomicInteger(3)

private const val AUTH_HEADER = "Authorization"
private const val BEARER_TOKEN = "Bearer"
