/*
 * Runs payment operations for the UI and publishes their results as LiveData. Each public method
 * launches a coroutine in viewModelScope, passes one PaymentRepository call through the private
 * call helper, and posts the returned data only when it is non-null. The helper reports progress
 * and the final state to AppStateManager, so a failed call leaves every LiveData unchanged and
 * shows up only through that state.
 */
package com.ralvilix.watsons.presentation.order.payment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.SaveCardRequest
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.order.payment.PaymentRepository
import com.ralvilix.watsons.presentation.account.viewmodel.mapRequestParams
import kotlinx.coroutines.launch

class PaymentViewModel(
    private val paymentRepository: PaymentRepository
) : BaseViewModel() {

    /**
     * Written by submitCOD, submitLoyaltyOrder and getConfirmedOrder, so the last of them to
     * finish sets the value.
     */
    private val _order = MutableLiveData<Order>()
    val order: LiveData<Order> get() = _order

    private val _isPayInitialized = MutableLiveData<Boolean>()
    val isPayInitialized: LiveData<Boolean> get() = _isPayInitialized

    private val _signedCardData = MutableLiveData<SaveCardRequest>()
    val signedCardData: LiveData<SaveCardRequest> get() = _signedCardData

    private val _pays = MutableLiveData<List<PaymentType>>()
    val pays: LiveData<List<PaymentType>> get() = _pays

    /**
     * Shows progress, runs the request, hands its state to AppStateManager and returns its data,
     * or null when it did not succeed.
     */
    private suspend fun <T> call(request: suspend () -> Result<T>): T? {
        AppStateManager.handleState(AppState.PROGRESS)
        val result = request()
        AppStateManager.handleState(result.appState)
        return result.getSuccess()
    }

    /**
     * Turns a one-argument repository function and its argument into the zero-argument form, so
     * calls with a parameter get the same progress and state handling.
     */
    private suspend fun <P, T> call(request: suspend (P) -> Result<T>, param: P): T? =
        call { request(param) }

    fun initPayMethod(paymentTypes: List<PaymentType>) {
        viewModelScope.launch {
            // A failed call gives null and keeps the previous value, while a successful false is
            // still posted.
            call(paymentRepository::initPayMethod, paymentTypes)?.let {
                _isPayInitialized.value = it
            }
        }
    }

    fun submitCOD() {
        viewModelScope.launch {
            call(paymentRepository::submitCODOrder)?.let {
                _order.value = it
            }
        }
    }

    fun submitLoyaltyOrder() {
        viewModelScope.launch {
            call(paymentRepository::submitLoyaltyOrder)?.let {
                _order.value = it
            }
        }
    }

    fun getSignedCardData(card: Card) {
        viewModelScope.launch {
            call(paymentRepository::getSignedCardData, card)?.let {
                // A null gateway URL becomes an empty string, and mapRequestParams combines the
                // signed data with the card that was passed in.
                _signedCardData.value = SaveCardRequest(it.paymentGatewayUrl.orEmpty(),mapRequestParams(it.signedData, card))
            }
        }
    }

    fun getConfirmedOrder(id: String) {
        viewModelScope.launch {
            call(paymentRepository::getConfirmedOrderDetails, id)?.let {
                _order.value = it
            }
        }
    }

    fun getPayTypes() {
        viewModelScope.launch {
            call(paymentRepository::getPayMethods)?.let {
                // An empty list is posted as it is, because only null is skipped.
                _pays.value = it
            }
        }
    }

}
