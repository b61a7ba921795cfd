package com.ralvilix.digital.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An error answer of the API; callers report its message.
 */
data class Error(
    @SerializedName("message")
    val message: String
) : Serializable
