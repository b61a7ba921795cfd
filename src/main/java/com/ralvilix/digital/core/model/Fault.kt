/*
 * Gson shape of one server fault: a type string, an optional message and optional Arguments.
 */
package com.ralvilix.digital.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Fault(
    @SerializedName("type")
    val type: String,
    @SerializedName("message")
    val message: String?,
    @SerializedName("arguments")
    val arguments: Arguments?
):Serializable
