/*
 * Suspending contract for loyalty account details, transaction history and a one-time-code check.
 */
package com.ralvilix.core.domain.account.loyalty

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.Transactions

interface LoyaltyRepository {
    suspend fun getUserDetails(): Result<Loyalty>
    suspend fun getUserTransactions(): Result<List<Transactions>>
    /**
     * Unlike the other members, it returns no Result, so callers get no success value from it.
     */
    suspend fun generateOTP()
    suspend fun verifyOTP(otpInput: String): Result<Boolean>
}
