/*
 * Declares suspend operations to list, add, edit and delete addresses, each wrapped in Result.
 */
package com.ralvilix.core.domain.account.address

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.address.model.Address

interface AddressRepository {

    suspend fun getAddressList(): Result<List<Address>>

    suspend fun addAddress(address: Address): Result<Address>

    suspend fun editAddress(address: Address): Result<Address>

    /**
     * Deletion needs only the id, while add and edit send a whole Address and get one back.
     */
    suspend fun deleteAddress(addressId: String): Result<Boolean>

}
