package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.model.Gender
import com.ralvilix.core.domain.account.model.Profile

class ProfileUpdateMapper : ModelMapper<ProfileUpdateResponse, Profile> {
    override fun map(responseModel: ProfileUpdateResponse): Profile {
        // Mobile number goes into number and the extension is left empty; the update response has
        // no loyalty or notification flags, so they are false.
        return Profile(
            salutation = responseModel.salutation,
            contactDetails = ContactDetails(
                firstName = responseModel.firstName,
                lastName = responseModel.lastName,
                email = responseModel.email,
                phone = Phone(
                    extension = "",
                    number = responseModel.mobile.number.orEmpty()
                )
            ),
            dob = responseModel.dateOfBirth,
            gender = responseModel.gender?.let { value ->
                // The string is matched against the constant names ignoring case; an unknown
                // gender maps to null instead of failing the whole mapping.
                Gender.values().firstOrNull { it.name.equals(value, ignoreCase = true) }
            },
            isLoyaltyLinked = false,
            password = null,
            enableSMS = false,
            enableEmail = false,
        )
    }
}
