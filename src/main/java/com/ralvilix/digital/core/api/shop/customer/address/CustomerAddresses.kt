/*
 * Holds the address-list reply from the server: a count string, the Address records under data,
 * and a fault that GetAddressesAPI treats as an error.
 */
package com.ralvilix.digital.core.api.shop.customer.address

import com.ralvilix.digital.core.model.Fault
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CustomerAddresses(

    @SerializedName("count")
    val count: String,

    @SerializedName("data")
    val data: ArrayList<Address>,

    @SerializedName("fault")
    val fault: Fault
) : Serializable
