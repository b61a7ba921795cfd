/*
 * Implements AddressRepository on top of AddressApi, turning each wrapped response into a Result.
 * Every method follows the same steps: call the API, then map the payload with one of three
 * mappers when the call succeeded and carried data. Otherwise it builds an ApiError from the
 * response's error code and messages. Any throwable is logged and passed to
 * NetworkRequestFactory.handleException, whose return value becomes the result. Add and edit first
 * build the request body from the domain Address with mapAddressBody.
 */
package com.ralvilix.core.data.profile.address

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.address.model.AddressDeleteMapper
import com.ralvilix.core.data.profile.address.model.AddressListMapper
import com.ralvilix.core.data.profile.address.model.AddressMapper
import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.address.model.Address
import com.orhanobut.logger.Logger

class AddressRepositoryImpl(
    private val addressApi: AddressApi,
    private val mapper1: AddressMapper,
    private val mapper2: AddressListMapper,
    private val mapper3: AddressDeleteMapper,
): AddressRepository {

    override suspend fun getAddressList(): Result<List<Address>> {
        return try {
            val response = addressApi.getAddressList()
            // A success flag with a null payload still takes the error branch, so it yields an
            // ApiError, with code "DEFAULT_ERROR" if error is also null.
            if (response.isSuccess && response.responseData != null) {
                Result.Success(mapper2.map(response.responseData))
            }else {
                // The message is the first entry of messages, then error, then "Error string". An
                // empty messages list makes get(0) throw, so the catch below handles it instead.
                Result.Error(
                    ApiError(
                        response.error ?: "DEFAULT_ERROR",
                        response.messages?.get(0) ?: response.error ?: "Error string"
                    )
                )
            }

        }catch (throwable: Throwable) {
            Logger.e(throwable, " <- Exception")
            // The handler's return value is what this call returns; it must be a Result of the
            // matching type.
            NetworkRequestFactory.handleException(throwable)
        }
    }

    override suspend fun addAddress(address: Address): Result<Address> {
        return try {
            // Mapping happens inside the try, so an exception thrown while building the body is
            // also routed to handleException.
            val body = mapAddressBody(address)
            val response = addressApi.addAddress(body)
            if (response.isSuccess && response.responseData != null) {
                // The API returns the stored address, and mapper1 converts that single
                // AddressResponse, not the address that was passed in.
                Result.Success(mapper1.map(response.responseData))
            }else {
                Result.Error(
                    ApiError(
                        response.error ?: "DEFAULT_ERROR", response.messages?.get(0) ?: response.error ?: "Error string"
                    )
                )
            }

        }catch (throwable: Throwable) {
            Logger.e(throwable, " <- Exception")
            NetworkRequestFactory.handleException(throwable)
        }
    }

    override suspend fun editAddress(address: Address): Result<Address> {
        return try {
            val body = mapAddressBody(address)
            // The body is the same as for add; the address id travels inside the body, since the
            // PATCH path carries no id.
            val response = addressApi.editAddress(body)
            if (response.isSuccess && response.responseData != null) {
                Result.Success(mapper1.map(response.responseData))
            }else {
                Result.Error(
                    ApiError(
                        response.error ?: "DEFAULT_ERROR", response.messages?.get(0) ?: response.error ?: "Error string"
                    )
                )
            }

        }catch (throwable: Throwable) {
            Logger.e(throwable, " <- Exception")
            NetworkRequestFactory.handleException(throwable)
        }
    }

    override suspend fun deleteAddress(addressId: String): Result<Boolean> {
        return try {
            // addressId goes straight into the URL path without encoding.
            val response = addressApi.deleteAddresses(addressId)
            if (response.isSuccess && response.responseData != null) {
                // mapper3 turns the API's String payload into the Boolean the repository exposes.
                Result.Success(mapper3.map(response.responseData))
            }else {
                Result.Error(
                    ApiError(
                        response.error ?: "DEFAULT_ERROR",
                        response.messages?.get(0) ?: response.error ?: "Error string"
                    )
                )
            }
        }catch (throwable: Throwable) {
            Logger.e(throwable, " <- Exception")
            NetworkRequestFactory.handleException(throwable)
        }
    }
}

/**
 * Both telephone1 and mobile get separate MobileNumber objects built from the same extension and
 * number.
 */
fun mapAddressBody(address: Address): AddressRequestBody {
    // The contact phone is sent as both the alternate and the main number.
    return AddressRequestBody(
        id = address.id,
        firstName = address.contactDetails.firstName,
        lastName = address.contactDetails.lastName,
        email = address.contactDetails.email,
        telephone1 = MobileNumber(
            address.contactDetails.phone.extension,
            address.contactDetails.phone.number
        ),
        mobile = MobileNumber(
            address.contactDetails.phone.extension,
            address.contactDetails.phone.number
        ),
        country = address.countryCode,
        area = address.area.code,
        city = address.area.city.code,
        addressLine1 = address.addressLine1,
        addressLine2 = address.addressLine2,
        note = address.note,
        label = address.addressType.toString(),
        prefferred = address.isDefault
    )
}
