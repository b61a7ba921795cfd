/*
 * Moshi-mapped slot from the home response; unlike the asset and link models, none of its fields
 * are nullable.
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SlotResponse(
    @Json(name = "assets")
    val assets: List<AssetResponse>,
    @Json(name = "slotId")
    val slotId: String,
    @Json(name = "slotType")
    val slotType: String,
)
