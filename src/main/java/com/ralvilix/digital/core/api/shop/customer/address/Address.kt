/*
 * Holds one saved address as read from the server by Gson. Each SerializedName matches a key that
 * the request bodies in this package write, or one that only the server returns.
 */
package com.ralvilix.digital.core.api.shop.customer.address

import com.ralvilix.digital.core.model.Fault
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Address(
    @SerializedName("preferred")
    val preferred: Boolean,

    @SerializedName("address_id")
    val address_id: String,

    @SerializedName("address1")
    val address1: String,

    @SerializedName("address2")
    val address2: String?,

    @SerializedName("c_macaniNo")
    val c_macaniNo: String?,

    @SerializedName("c_note")
    val c_note: String?,

    @SerializedName("c_area")
    val c_area: String,

    @SerializedName("city")
    val city: String,

    @SerializedName("country_code")
    val country_code: String,

    @SerializedName("full_name")
    val full_name: String,

    @SerializedName("phone")
    val phone: String,

    @SerializedName("fault")
    val fault: Fault

) : Serializable
