/*
 * Serializable response model that Gson fills from the "count", "total" and "data" JSON keys, the
 * last as untyped maps.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable


data class ProductIdsSearchResult (
        @SerializedName("count") val count: Int = 0,
        @SerializedName("total") val total: Int = 0,
        @SerializedName("data") val data: ArrayList<Map<String, *>> = ArrayList()
) : Serializable
