/*
 * Exposes a user's loyalty details, transaction history and OTP verification outcome as LiveData
 * backed by LoyaltyRepository. Most requests go through handleDataRequest, which reports progress
 * and the result's AppState to AppStateManager, then passes the data, or null on failure, to a
 * callback that updates the matching LiveData.
 */
package com.ralvilix.watsons.presentation.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger

import kotlinx.coroutines.launch

class LoyaltyViewModel (private val loyaltyRepository: LoyaltyRepository, private val appAnalyticsLogger: AppAnalyticsLogger) : BaseViewModel() {
    private val _loyalty = MutableLiveData<Loyalty>()
    val loyalty get() = _loyalty as LiveData<Loyalty>

    /**
     * The liveData builder starts this request once the value gains an active observer; on failure
     * nothing is emitted, so observers receive no value.
     */
    val transactions: LiveData<List<Transactions>> = liveData {
        handleDataRequest(needToShowLoading = true, requestCall = { loyaltyRepository.getUserTransactions() }) {
            it?.let { emit(it) }
        }
    }

    /**
     * Runs the request, hands its state to AppStateManager and passes its data, or null when it
     * did not succeed, to onResult.
     */
    private suspend fun <T> handleDataRequest(
        needToShowLoading: Boolean = false,
        requestCall: suspend () -> Result<T>,
        onResult: suspend (T?) -> Unit
    ) {
        if (needToShowLoading) AppStateManager.handleState(AppState.PROGRESS)
        val result = requestCall()
        // Replaces any PROGRESS state set above with the request's own outcome state.
        AppStateManager.handleState(result.appState)
        onResult(result.getSuccess())
    }

    private val _otpVerified = MutableLiveData<Boolean>()
    val otpVerified get() = _otpVerified as LiveData<Boolean>

    fun getLoyalty() {
        viewModelScope.launch {
            handleDataRequest(requestCall = { loyaltyRepository.getUserDetails() }) {
                // Set even on failure, so a failed refresh clears earlier details to null; points
                // are logged only on success.
                _loyalty.value = it
                it?.let { appAnalyticsLogger.setLoyaltyPoints(it.points.toString()) }
            }
        }
    }

    fun generateOTP() {
        viewModelScope.launch {
            // The returned result is not handled, and no AppState is reported for this request.
            launch { loyaltyRepository.generateOTP() }
        }
    }

    fun verifyOTP(otp: String) {
        viewModelScope.launch {
            handleDataRequest(requestCall = { loyaltyRepository.verifyOTP(otp) }) {
                it?.let {
                    // Only set on success; a failed verification leaves the previous value
                    // unchanged.
                    _otpVerified.value = it!!
                }
            }
        }
    }

}
