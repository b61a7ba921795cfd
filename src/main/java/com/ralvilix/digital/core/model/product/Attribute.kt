/*
 * Gson maps a product attribute from the JSON keys id, name and values into this Serializable
 * record.
 */
package com.ralvilix.digital.core.model.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Attribute(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("values")
    val values: ArrayList<AttributeValue>
): Serializable
