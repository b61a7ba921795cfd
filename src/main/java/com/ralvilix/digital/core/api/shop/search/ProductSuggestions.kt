/*
 * Product side of a search suggestion response: matching Hit items plus suggested phrases.
 */
package com.ralvilix.digital.core.api.shop.search

import com.ralvilix.digital.core.api.shop.product.Hit
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Both lists are nullable, so readers must handle a missing list.
 */
data class ProductSuggestions( @SerializedName("products")
                               val products:List<Hit>?,
                               @SerializedName("suggested_phrases") val suggested_phrases:List<SuggestedPhrase>?):
    Serializable
