/*
 * Reduces a social-login response to its username when the user exists, or to null otherwise.
 */
package com.ralvilix.core.data.profile.social.model

import com.ralvilix.core.data.ModelMapper

class SocialMapper : ModelMapper<SocialResponse, String?> {
    override fun map(responseModel: SocialResponse): String? = with(responseModel) {
        if (userExist) {
            responseModel.username
        } else {
            null
        }
    }
}
