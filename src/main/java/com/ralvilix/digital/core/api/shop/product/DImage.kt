/*
 * Serializable holder for one image link, read from JSON key "dis_base_link".
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DImage(@SerializedName("dis_base_link") val link: String = "") : Serializable
