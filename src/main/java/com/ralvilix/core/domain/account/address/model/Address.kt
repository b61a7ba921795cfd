/*
 * Holds an address together with display strings built from its parts, plus a click action for
 * list items.
 */
package com.ralvilix.core.domain.account.address.model

import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.city.model.Area
import java.io.Serializable

data class Address(
    val id: String?,
    var contactDetails: ContactDetails,
    val countryCode: String,
    val area: Area,
    val addressLine1: String,
    val addressLine2: String,
    val addressType: AddressType,
    val note: String,
    var isDefault: Boolean
) : Serializable {
    /**
     * These values are computed once at construction, so reassigning contactDetails later leaves
     * contactName and contactNumber unchanged.
     */
    val contactName: String = contactDetails.fullName
    val contactNumber: String = contactDetails.mobileNumber
    val oneLiner: String = "$addressLine1, ${area.name}, ${area.city.name}".trim()
    val twoLiner: String = "$addressLine1, $addressLine2\n${area.name}, ${area.city.name}".trim()
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var clickType: AddressClickType = AddressClickType.Edit
}
