/*
 * Converts a list of address responses into domain addresses one element at a time, keeping their
 * order, through the shared mapAddressResponse function.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.address.model.Address

class AddressListMapper : ModelMapper<List<AddressResponse>, List<Address>> {
    override fun map(responseModel: List<AddressResponse>): List<Address> {
        return responseModel.map { mapAddressResponse(it) }
    }
}
