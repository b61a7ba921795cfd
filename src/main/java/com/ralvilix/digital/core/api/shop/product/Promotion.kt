/*
 * Serializable Gson model of one promotion, mapping the JSON keys "ID" and "calloutMsg" to id and
 * message; all fields are nullable.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable


data class Promotion (
        @SerializedName("ID") val id: String? = "",
        @SerializedName("name") val name: String? = "",
        @SerializedName("calloutMsg") val message: String? = ""
) : Serializable
