/*
 * Gson-mapped swatch entry holding its orderability, a nested color value, an image URL, alt text
 * and a title, each bound to its JSON key.
 */
package com.ralvilix.digital.core.model.product

import com.google.gson.annotations.SerializedName

data class Swatch(
    @SerializedName("isOrderable")
    val isOrderable: Boolean,
    @SerializedName("color")
    val swatchColorValue: SwatchColorValue,
    @SerializedName("swatchUrl")
    val swatchUrl: String,
    @SerializedName("swatchAlt")
    val swatchAlt: String,
    @SerializedName("swatchTitle")
    val swatchTitle: String
)
