/*
 * Serializable account profile combining contact details with gender, birth date, loyalty and
 * SMS/email opt-ins; only loyaltyPoints is mutable.
 */
package com.ralvilix.core.domain.account.model

import com.ralvilix.core.domain.account.contact.model.ContactDetails
import java.io.Serializable

data class Profile(
    val salutation: String,
    val contactDetails: ContactDetails,
    val gender: Gender?,
    val dob: String?,
    val isLoyaltyLinked: Boolean,
    var loyaltyPoints: Long? = null,
    val password: String?,
    val enableSMS: Boolean,
    val enableEmail: Boolean,
    val userId: String? = null
) :
    Serializable {

    /**
     * Read once at construction; being outside the constructor, equals, hashCode, copy and
     * toString ignore it.
     */
    val name = contactDetails.fullName
}
