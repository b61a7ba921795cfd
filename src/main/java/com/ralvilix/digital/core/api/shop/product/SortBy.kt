/*
 * Serializable sort option parsed by Gson from a label, an id and a type value.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The type property is filled from the JSON key "shipmentId", not from a "type" key.
 */
data class SortBy(
    @SerializedName("label") val label: String = "",
    @SerializedName("shipmentId") val type: String = "",
    @SerializedName("id") val id: String = ""
) : Serializable
