/*
 * Maps a registration reply to true whenever it is non-null, ignoring its fields.
 */
package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper

class RegisterMapper: ModelMapper<RegisterResponse?, Boolean> {
    override fun map(responseModel: RegisterResponse?): Boolean {
        return responseModel != null
    }
}
