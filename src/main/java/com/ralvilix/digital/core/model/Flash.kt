/*
 * Gson-mapped serializable holder pairing a type string with optional, nullable details.
 */
package com.ralvilix.digital.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Flash(
    @SerializedName("type")
    val type: String,

    @SerializedName("details")
    val details: Details?

) : Serializable
