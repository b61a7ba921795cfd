/*
 * Passes the Boolean response through unchanged as the mapped model.
 */
package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper

internal class ChangePasswordMapper : ModelMapper<Boolean, Boolean> {
    override fun map(responseModel: Boolean): Boolean {
        return responseModel
    }
}
