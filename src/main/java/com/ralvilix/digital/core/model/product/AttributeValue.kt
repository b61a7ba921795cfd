/*
 * Gson fills one attribute value from its JSON keys, mapping the underscore-prefixed _type key
 * onto the type property.
 */
package com.ralvilix.digital.core.model.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AttributeValue(
    @SerializedName("_type")
    val type: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("orderable")
    val orderable: Boolean,
    @SerializedName("value")
    val value: String
): Serializable
