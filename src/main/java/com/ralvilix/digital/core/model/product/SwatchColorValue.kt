/*
 * Gson-mapped swatch color, which reads its name from displayValue and its id from ID.
 */
package com.ralvilix.digital.core.model.product

import com.google.gson.annotations.SerializedName

data class SwatchColorValue(
    @SerializedName("displayValue")
    val swatchName: String,
    @SerializedName("ID")
    val swatchId: String
)
