/*
 * Implements LoyaltyRepository by running each LoyaltyApi call inside
 * NetworkRequestFactory.execute. The matching mapper turns each response entity into a domain
 * Result. Only generateOTP runs without a mapper.
 */
package com.ralvilix.core.data.loyalty

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.loyalty.model.LoyaltyMapper
import com.ralvilix.core.data.loyalty.model.OTPMapper
import com.ralvilix.core.data.loyalty.model.TransactionsMapper
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.Transactions

class LoyaltyRepositoryImpl(
        private val loyaltyApi: LoyaltyApi,
        private val loyaltyMapper: LoyaltyMapper,
        private val transactionsMapper: TransactionsMapper,
        private val otpMapper: OTPMapper
) : LoyaltyRepository {
    override suspend fun getUserDetails(): Result<Loyalty> {
        return NetworkRequestFactory
                .execute(loyaltyMapper) {
                    loyaltyApi.getUserDetails()
                }
    }

    override suspend fun getUserTransactions(): Result<List<Transactions>> {
        return NetworkRequestFactory
                .execute(transactionsMapper) {
                    loyaltyApi.getTransactions()
                }
    }

    /**
     * No mapper is passed and nothing is returned, so callers get no Result and cannot tell
     * whether generating the OTP succeeded.
     */
    override suspend fun generateOTP() {
        NetworkRequestFactory
                .execute {
                    loyaltyApi.generateOTP()
                }
    }

    /**
     * otpMapper reduces the OTPResponse entity to a Boolean, so callers see only whether the
     * entered OTP was accepted.
     */
    override suspend fun verifyOTP(otpInput: String): Result<Boolean> {
        return NetworkRequestFactory.execute(otpMapper) {
            loyaltyApi.verifyOTP(otpInput)
        }
    }
}
