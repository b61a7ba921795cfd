/*
 * Gson-mapped, serializable label/value entry that also carries a hit count and a presentation id.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Values holds entries of this same class, so one Value can nest others as a tree; it and
 * presentation_id are nullable.
 */
data class Value(
    @SerializedName("label")val label: String = "",
    @SerializedName("value") val value: String = "",
    @SerializedName("values") val values: ArrayList<Value>? = arrayListOf(),
    @SerializedName("hit_count") val hit_count: Int = 0,
    @SerializedName("presentation_id") val presentation_id: String? = ""
) : Serializable {
}
