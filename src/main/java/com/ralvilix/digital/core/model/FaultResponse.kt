/*
 * Wraps the top-level "fault" JSON object, null when the response has none.
 */
package com.ralvilix.digital.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FaultResponse(
    @SerializedName("fault")
    val fault: Fault?
):Serializable
