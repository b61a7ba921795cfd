/*
 * Serializable Gson model of a product search reply. It holds the echoed query, the count and
 * total, the product hits, the sorting options and refinements on offer, and the refinements and
 * sort already applied.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * selected_refinements is the only mutable field and may be null; its type matches the
 * selectedRefinements input of the search refinement helpers.
 */
data class ProductSearchResult (
        @SerializedName("query") val query: String = "",
        @SerializedName("count") val count: Int = 0,
        @SerializedName("total") val total: Int = 0,
        @SerializedName("hits") val hits: ArrayList<Hit> = arrayListOf(),
        @SerializedName("sorting_options") val sorting_options: ArrayList<SortBy> = arrayListOf(),
        @SerializedName("refinements") val refinements: ArrayList<ProductSearchRefinement> = arrayListOf(),
        @SerializedName("selected_refinements") var selected_refinements: HashMap<String, String>? = HashMap<String, String>(),
        @SerializedName("selected_sorting_option") val selected_sorting_option: String? = null
) : Serializable
