/*
 * Holds one chosen product variant. @JsonClass(generateAdapter = true) makes Moshi use
 * SelectedVariantJsonAdapter, and every field is nullable, so missing keys read as null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class SelectedVariant(

        @Json(name = "code")
        val code: String?,
        @Json(name = "colorIdentified")
        val colorIdentified: Boolean?,
        @Json(name = "itemId")
        val itemId: String?,
        @Json(name = "name")
        val name: String?
)
