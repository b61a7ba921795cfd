/*
 * Gson model of a customer record as the customer endpoints return it, and Serializable so it can
 * be stored or passed whole. CustomerAPI checks fault first, then caches the record and reads
 * auth_type and customer_id for the guest basket merge.
 */
package com.ralvilix.digital.core.api.shop.customer

import com.ralvilix.digital.core.model.Fault
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * email, first_name, last_name and c_loyaltyCard are var, so they can be edited after parsing.
 */
data class CustomerDetailsResponse(

    @SerializedName("login")
    val login: String,

    @SerializedName("phone_home")
    val phone_home: String?,

    @SerializedName("c_trn")
    val c_trn: String,

    @SerializedName("auth_type")
    val auth_type: String?,

    @SerializedName("customer_id")
    val customer_id: String,

    @SerializedName("customer_no")
    val customer_no: String,

    @SerializedName("customer_name")
    val customer_name: String?,

    @SerializedName("email")
    var email: String,

    @SerializedName("title")
    val title: String?,

    @SerializedName("first_name")
    var first_name: String,

    @SerializedName("last_name")
    var last_name: String,

    @SerializedName("fault")
    val fault: Fault?,

    @SerializedName("c_emailCommunicationLanguage")
    val c_emailCommunicationLanguage: String,

    @SerializedName("c_sms")
    val c_sms: Boolean? = false,

    @SerializedName("c_newsletter")
    val c_newsletter: Boolean = false,

    @SerializedName("c_post")
    val c_post: Boolean? = false,

    @SerializedName("c_loyaltyCard")
    var c_loyaltyCard: String?
) : Serializable
