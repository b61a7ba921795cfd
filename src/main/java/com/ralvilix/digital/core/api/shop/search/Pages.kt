/*
 * Serializable page entry parsed by Gson from a required name and link.
 */
package com.ralvilix.digital.core.api.shop.search

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Pages(
    @SerializedName("name") val name: String,
    @SerializedName("link") val link: String
) : Serializable
