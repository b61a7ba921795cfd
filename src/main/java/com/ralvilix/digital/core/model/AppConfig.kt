/*
 * Holds app-wide settings read by Gson from a JSON object, each property bound to the key in its
 * @SerializedName or, lacking one, to its own name. Since every parameter has a default, Kotlin
 * emits a no-argument constructor, so keys missing from the JSON keep the defaults shown. Java
 * serialization can write the whole object because its fields are only strings, an Int and
 * booleans.
 */
package com.ralvilix.digital.core.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Dotted keys such as "strings.en" are matched as literal names, not nested paths. The var
 * properties can be reassigned after loading, while the val ones keep their parsed values.
 */
data class AppConfig(
    @SerializedName("ocapi_version")
    val ocapi_version: String = "v18_6",
    @SerializedName("main_host")
    var main_host: String = "https://www.store.example/",
    @SerializedName("site_id")
    var site_id: String = "kiabi-transactional-UAE",
    @SerializedName("sg_site_id")
    var site_id_sng: String = "kiabi-scanandgo-UAE",
    @SerializedName("artic_host")
    val artic_host: String = "http://ui-uat.example",
    @SerializedName("loyalty_api")
    val loyalty_endpoint: String = "https://points-dev.example/api/v1/",
    @SerializedName("visual_search_api")
    val vision_endpoint: String = "https://image-uat.example/vision",
    var version_name: String ="",
    var version_code: Int = 0,
    var countryCode: String = "AE",
    @SerializedName("enable_force_update")
    val enable_force_update: Boolean = false,
    @SerializedName("enable_maintenance")
    val enable_maintenance: Boolean = false,
    @SerializedName("strings.en")
    val stringListEn: String = "",
    @SerializedName("strings.ar")
    val stringListAr: String = "",
    @SerializedName("enable_barcode")
    val enable_barcode: Boolean = false,
    @SerializedName("enable_image")
    val enable_image_search: Boolean = false,
    @SerializedName("enable_scan_and_buy")
    val enableScanAndBuy: Boolean = false,
    @SerializedName("enable_express_delivery")
    val enable_express_delivery: Boolean = false,
    @SerializedName("enable_invite_only")
    val enableInviteOnly: Boolean = false,
    @SerializedName("emp_promo_id")
    val employeeDiscountCode: String = "ZEMP",
    @SerializedName("enable_social")
    val enable_social: Boolean = false,
    @SerializedName("enable_social_g")
    val enable_social_g: Boolean = false
) : Serializable
