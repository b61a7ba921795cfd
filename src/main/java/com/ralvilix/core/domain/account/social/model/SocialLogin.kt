/*
 * Serializable social sign-in data taken by AuthRepository.registerSocialUserSession and
 * SocialRepository.getUser; contact details may be null.
 */
package com.ralvilix.core.domain.account.social.model

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import java.io.Serializable

data class SocialLogin(
    val externalIdentifier: String,
    val sessionType: SessionType,
    val accessToken: String,
    val contactDetails: ContactDetails?
) : Serializable
