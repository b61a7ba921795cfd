/*
 * Holds three optional retailer flags parsed from JSON; each stays null when its key is absent, so
 * missing differs from false.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Retailer(
    @Json(name = "warehouse_only") val warehouse_only: Boolean?,
    @Json(name = "installation_required") val installation_required: Boolean?,
    @Json(name = "assembly_required") val assembly_required: Boolean?
)
