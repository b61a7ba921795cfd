package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.address.model.Address

class AddressMapper : ModelMapper<AddressResponse, Address> {
    override fun map(responseModel: AddressResponse): Address {
        // Delegates to the shared top-level mapping so single and list results stay identical.
        return mapAddressResponse(responseModel)
    }
}
