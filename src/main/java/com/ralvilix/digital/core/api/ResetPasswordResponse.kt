/*
 * Holds the password reset reply as Gson maps it from the status, error and errorMessage JSON
 * keys.
 */
package com.ralvilix.digital.core.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResetPasswordResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("error")
    val error: Boolean,
    @SerializedName("errorMessage")
    val errorMessage: String): Serializable
