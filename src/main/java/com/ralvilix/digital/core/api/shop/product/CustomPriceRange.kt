/*
 * Serializable price range read by Gson from JSON "min" and "max", with 0.0 as the constructor
 * default for both.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CustomPriceRange(@SerializedName("min") val min: Double = 0.0,
                            @SerializedName("max") val max  : Double = 0.0) : Serializable
