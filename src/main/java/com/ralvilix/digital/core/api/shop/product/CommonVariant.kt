/*
 * Serializable value pair read by Gson, with JSON "id" mapped to id and "displayValue" mapped to
 * value.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CommonVariant(@SerializedName("id") val id: String = "",
                         @SerializedName("displayValue") val value: String = "") : Serializable
