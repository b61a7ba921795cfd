/*
 * Wraps a brand's name as a nullable MultiLingualDataModel under key name.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandModel(
    @Json(name = "name")
    val name: MultiLingualDataModel?
)
