/*
 * Retrofit service for the user's shipping addresses, with all four calls built on one base path.
 * Add and edit send the same request body to that path and differ only by HTTP method. Each call
 * suspends and returns its payload inside MozComResponseEntity.
 */
package com.ralvilix.core.data.profile.address

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.ralvilix.core.data.profile.address.model.AddressResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

private const val API_NAME = "/api/v1/users/shipping-address"

interface AddressApi {

    @GET(API_NAME)
    suspend fun getAddressList():
            MozComResponseEntity<List<AddressResponse>>

    @POST(API_NAME)
    suspend fun addAddress(@Body body: AddressRequestBody):
            MozComResponseEntity<AddressResponse>

    @PATCH(API_NAME)
    suspend fun editAddress(@Body body: AddressRequestBody):
            MozComResponseEntity<AddressResponse>

    /**
     * With encoded = true, Retrofit inserts addressId into the URL without percent-encoding it, so
     * callers must pass a value that is already path-safe.
     */
    @DELETE("$API_NAME/{addressId}")
    suspend fun deleteAddresses(
        @Path("addressId", encoded = true) addressId: String,
    ):
            MozComResponseEntity<String>
}
