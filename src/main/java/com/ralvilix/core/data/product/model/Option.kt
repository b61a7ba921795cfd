/*
 * Holds one product option as four optional properties, each defaulting to null, mapped by Moshi
 * from JSON keys of the same names.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Option(
    @Json(name = "code")
    val code: String? = null,

    @Json(name = "colorIdentified")
    val colorIdentified: Boolean? = null,

    @Json(name = "itemId")
    val itemId: String? = null,

    @Json(name = "name")
    val name: String? = null
)
