/*
 * Gson mapping of the stock reservation reply; StockReservationAPI reads only reservationCode.
 */
package com.ralvilix.digital.core.api.storefront

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StockReservationResponse(
        @SerializedName("error")
        val error: Boolean?,

        @SerializedName("reservationCode")
        val reservationCode: String?
) : Serializable
