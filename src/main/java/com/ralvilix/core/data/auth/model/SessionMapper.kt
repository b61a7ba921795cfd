/*
 * Converts an authentication response into domain session details. It copies the tokens, the
 * username and the name as they are, and derives the session type from the name alone.
 */
package com.ralvilix.core.data.auth.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.SessionDetails

internal class SessionMapper : ModelMapper<AuthResponse, SessionDetails> {

    override fun map(responseModel: AuthResponse): SessionDetails {
        // A name exactly equal to "ANONYMOUS_USER" marks a guest session; any other name yields
        // SessionType.USER.
        return SessionDetails(
            authToken = responseModel.authToken,
            refreshToken = responseModel.refreshToken,
            sessionType = if (responseModel.name == "ANONYMOUS_USER") SessionType.GUEST else SessionType.USER,
            username = responseModel.username,
            name = responseModel.name
        )
    }
}
