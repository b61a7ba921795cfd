/*
 * Holds one product variation's color and size, with Gson reading and writing them under the same
 * JSON keys.
 */
package com.ralvilix.digital.core.model.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VariationValues(
    @SerializedName("color") val color: String,
    @SerializedName("size") val size: String
) : Serializable
