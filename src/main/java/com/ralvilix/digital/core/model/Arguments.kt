/*
 * Carries basket IDs plus a status code and message, all strings, which Gson maps from the
 * same-named JSON keys.
 */
package com.ralvilix.digital.core.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Arguments(
    @SerializedName("basketIds")
    val basketIds: String,
    @SerializedName("statusCode")
    val statusCode: String,
    @SerializedName("statusMessage")
    val statusMessage: String
): Serializable
