/*
 * Defines the JSON body for registering an account through social login. Moshi generates its
 * adapter, and each property is bound to an explicit key name.
 */
package com.ralvilix.core.data.profile.social.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Callers must supply the first ten fields. The app id, both promotion opt-ins and the nullable
 * salutation have defaults and can be left out.
 */
@JsonClass(generateAdapter = true)
data class SocialRegisterRequestBody(
        @Json(name = "firstName")
        val firstName: String,
        @Json(name = "lastName")
        val lastName: String,
        @Json(name = "email")
        val email: String,
        @Json(name = "dialCode")
        val dialCode: String,
        @Json(name = "phone")
        val phone: String,
        @Json(name = "mobile")
        val mobile: String,
        @Json(name = "username")
        val username: String,
        @Json(name = "externalIdentifier")
        val externalIdentifier: String,
        @Json(name = "authSource")
        val authSource: String,
        @Json(name = "token")
        val token: String,
    @Json(name = "appId")
    val appId: String = "MozCom",
    @Json(name = "emailPromotions")
    val emailPromotions: Boolean = true,
    @Json(name= "smsPromotions")
    val smsPromotions : Boolean = true,
    @Json(name= "salutation")
    val salutation: String? = null
)
