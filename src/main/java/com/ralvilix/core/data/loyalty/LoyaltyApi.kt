/*
 * Declares the loyalty HTTP endpoints for Retrofit, all under one shared path prefix, as suspend
 * functions that must be called from a coroutine.
 */
package com.ralvilix.core.data.loyalty

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.loyalty.model.LoyaltyUserResponse
import com.ralvilix.core.data.loyalty.model.OTPResponse
import com.ralvilix.core.data.loyalty.model.TransactionResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

private const val BASE = "/api/v1/loyalty/"

interface LoyaltyApi {

    @GET(BASE+"user/details")
    suspend fun getUserDetails(): MozComResponseEntity<LoyaltyUserResponse>

    @GET(BASE+"transactions")
    suspend fun getTransactions(): MozComResponseEntity<List<TransactionResponse>>

    @POST(BASE+"otp/generation")
    suspend fun generateOTP()

    /**
     * The OTP travels as a URL path segment, not in the request body.
     */
    @POST(BASE+"otp/validation/{otpInput}")
    suspend fun verifyOTP(@Path("otpInput") otpInput:String): MozComResponseEntity<OTPResponse>
}
