/*
 * Turns any delete-address response string into true, ignoring its content.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.ModelMapper

class AddressDeleteMapper : ModelMapper<String, Boolean> {
    override fun map(responseModel: String): Boolean {
        return true
    }
}
