package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the communication preferences of a customer.
 *
 * @property receiveEmailNotifications Indicates if the customer wants to receive email
 *      notifications. `null` if not specified.
 * @property receiveSMSNotifications Indicates if the customer wants to receive SMS
 *      notifications. `null` if not specified.
 *
 */
@JsonClass(generateAdapter = true)
data class CommunicationPreference(
    @Json(name = "receiveEmailNotifications") val receiveEmailNotifications: Boolean?,
    @Json(name = "receiveSMSNotifications") val receiveSMSNotifications: Boolean?,
)
