/*
 * Serializable Gson model for one search refinement: its label, its attribute id and its
 * selectable values, which may be null.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ProductSearchRefinement (
        @SerializedName("label") val label: String = "",
        @SerializedName("attribute_id") val attribute_id: String = "",
        @SerializedName("values") val values: ArrayList<Value>? = arrayListOf()
) : Serializable
