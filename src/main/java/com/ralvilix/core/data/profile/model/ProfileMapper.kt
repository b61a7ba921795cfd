/*
 * Turns a ProfileOverviewResponse into the domain Profile and fills in defaults for values the
 * response may omit. Missing flags become false, a missing title or number becomes empty text, the
 * phone extension is always empty and the password is always null.
 */
package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.model.Gender
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.utils.capitalizeWords
import com.ralvilix.digital.core.util.extension.safeGet

class ProfileMapper : ModelMapper<ProfileOverviewResponse, Profile> {

    override fun map(responseModel: ProfileOverviewResponse): Profile = Profile(
        salutation = responseModel.title.orEmpty(),
        contactDetails = ContactDetails(
            firstName = responseModel.firstName,
            lastName = responseModel.lastName,
            email = responseModel.email,
            phone = Phone(
                extension = "",
                number = responseModel.mobileNumber?.number.orEmpty(),
            ),
        ),
        gender = responseModel.gender.mapGender(),
        dob = responseModel.dateOfBirth,
        isLoyaltyLinked = responseModel.loyaltyLinked ?: false,
        loyaltyPoints = responseModel.points?.toLong() ?: 0L,
        password = null,
        enableSMS = responseModel.receiveSMSNotifications ?: false,
        enableEmail = responseModel.receiveEmailNotifications ?: false,
        userId = responseModel.userId.safeGet(),
    )

    /**
     * Blank or null gives no gender, and so does text that matches no Gender constant after
     * capitalizeWords.
     */
    private fun String?.mapGender(): Gender? {
        if (isNullOrBlank()) {
            return null
        }

        // The comparison is exact and case-sensitive against each constant's name.
        return Gender.values().firstOrNull { it.name == capitalizeWords() }
    }
}
