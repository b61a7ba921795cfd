/*
 * Serializable contact record; the derived name and number are computed once, at construction.
 */
package com.ralvilix.core.domain.account.contact.model

import java.io.Serializable

data class ContactDetails(
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: Phone
) : Serializable {
    val fullName = "$firstName $lastName".trim()
    /**
     * Joined with no separator, so extension "+44" and number "7700" give "+447700".
     */
    val mobileNumber = phone.extension + phone.number
}
