/*
 * Holds one error report that Moshi serializes under the annotated JSON names; notes, site_id and
 * source fall back to their defaults, with source appending the device SDK level.
 */
package com.ralvilix.core.data

import android.os.Build
import com.squareup.moshi.Json

data class ErrorLog(
    @Json(name = "api")
    private val requestApi: String,
    @Json(name = "response")
    private val response: Any,
    @Json(name = "user")
    private val userEmail: String,
    @Json(name = "notes")
    private val notes: String = "",
    @Json(name = "site_id")
    private val baseUrl: String = "https://androidapi.shop.example/",
    @Json(name = "source")
    private val sourceDetails: String =
        ("Android v2.0.3 #2.0.3 " + Build.VERSION.SDK_INT)
)
