/*
 * Named entry tied to a product ID, carrying a list of string values; each part is optional.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Content(
    @Json(name = "name")
    val name: String?,
    @Json(name = "productId")
    val productId: String?,
    @Json(name = "value")
    val value: List<String>?
)
