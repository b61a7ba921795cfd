/*
 * Mutable holder of a customer's contact, communication preference and address fields, all null or
 * false by default; the secondary constructor fills only the contact and preference fields from a
 * CustomerDetailsResponse.
 */
package com.ralvilix.digital.core.model.customer

import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse
import java.io.Serializable

/**
 * A customer's contact and address details, as sent in customer updates and shipping addresses.
 */
class ContactDetails() : Serializable {
    var id: String? = null
    var title: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var customerName: String? = null
    var mobileNumber: String? = null
    var taxRegistrationNumber: String? = null
    var deviceId: String? = null
    var loyaltyCard: String? = null
    var emailLanguage: String? = null
    var hasSMSCommunication: Boolean = false
    var hasNewsletterCommunication: Boolean = false
    var hasPostCommunication: Boolean = false

    var addressLine1: String? = null
    var addressLine2: String? = null
    var area: String? = null
    var city: String? = null
    var countryCode: String? = null
    var postal_code: String? = null
    var state_code: String? = null
    var c_latitude: String? = null
    var c_longitude: String? = null
    var c_storeID: String? = null

    /**
     * Leaves deviceId and every address, coordinate and store field at its default, so those stay
     * null until set. Nullable c_sms and c_post fall back to false, while c_newsletter is copied
     * as it is.
     */
    constructor(customer: CustomerDetailsResponse) : this() {
        id = customer.customer_id
        title = customer.title
        firstName = customer.first_name
        lastName = customer.last_name
        customerName = customer.customer_name
        // The mobile number comes from the response's phone_home field.
        mobileNumber = customer.phone_home
        taxRegistrationNumber = customer.c_trn
        loyaltyCard = customer.c_loyaltyCard
        emailLanguage = customer.c_emailCommunicationLanguage
        hasSMSCommunication = customer.c_sms ?: false
        hasNewsletterCommunication = customer.c_newsletter
        hasPostCommunication = customer.c_post ?: false
    }
}
