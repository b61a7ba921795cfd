/*
 * Holds the reply to a payment request as Gson field mappings. The status and order fields
 * describe a success, formAction and data describe a card redirect, and the error, errorCode and
 * errorMessage fields describe a failure.
 */
package com.ralvilix.digital.core.api.storefront

import com.ralvilix.digital.core.api.shop.basket.BasketResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProceedPaymentResponse (
        @SerializedName("status")
        val status: String? = "",

        @SerializedName("order")
        val order: BasketResponse?,

        @SerializedName("formAction")
        val formAction: String? = "",

        @SerializedName("data")
        val data: HashMap<String, String> = HashMap(),

        @SerializedName("AcsURL")
        val AcsURL: String? = "",
        @SerializedName("PAReq")
        val PAReq: String? = "",
        @SerializedName("PAXID")
        val PAXID: String? = "",
        @SerializedName("MD")
        val MD: String? = "",
        @SerializedName("TermUrl")
        val TermUrl: String? = "",

        @SerializedName("error")
        val error: Boolean? = false,

        @SerializedName("errorCode")
        val errorCode: String?,

        @SerializedName("errorMessage")
        val errorMessage: String?
        ) : Serializable
