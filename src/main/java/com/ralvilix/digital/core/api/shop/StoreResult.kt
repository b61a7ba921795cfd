/*
 * Maps one store entry of the store list JSON, binding each property to its serialized key.
 * Localized variants come from separate keys such as c_lName, c_lAddress1 and c_lCity, next to the
 * plain name, address1 and city. In the constructor, coordinates default to 0.0 and isCafe
 * defaults to false.
 */
package com.ralvilix.digital.core.api.shop

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * isCafe reads c_isAvailableForCoffeeOrder and isPosEnabled reads pos_enabled, so the Kotlin names
 * differ from the keys. A property keeps its key after renaming only if its annotation is kept.
 */
data class StoreResult (
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("c_lName")
    val c_name: String?,
    @SerializedName("address1")
    val address1: String,
    @SerializedName("c_lAddress1")
    val c_Address: String,
    @SerializedName("address2")
    val address2: String?,
    @SerializedName("city")
    val city: String,
    @SerializedName("c_lCity")
    val c_City: String?,
    @SerializedName("c_area")
    val c_area: String?,
    @SerializedName("areaName")
    val areaName: String?,
    @SerializedName("country_code")
    val countryCode: String?,
    @SerializedName("latitude")
    val latitude: Double = 0.0,
    @SerializedName("longitude")
    val longitude: Double = 0.0,
    @SerializedName("inventory_id")
    val inventoryId: String?,
    @SerializedName("pos_enabled")
    val isPosEnabled: Boolean,
    @SerializedName("postal_code")
    val postal_code: String?,
    @SerializedName("state_code")
    val stateCode: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("store_hours")
    val store_hours: String?,
    @SerializedName("c_date_delivery")
    val c_date_delivery: String?,
    @SerializedName("c_isAvailableForCoffeeOrder")
    val isCafe: Boolean? = false
): Serializable
