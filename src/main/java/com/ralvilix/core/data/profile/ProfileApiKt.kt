package com.ralvilix.core.data.profile

/**
 * Relative to the Retrofit base URL; the leading slash makes it resolve from the host root.
 */
internal const val BASE = "/api/v1/users"
