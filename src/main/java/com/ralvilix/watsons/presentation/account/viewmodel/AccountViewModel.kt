/*
 * Backs the account screens: profile, addresses, saved payment cards, password change,
 * communication preferences and reset links. Each public action launches a coroutine in
 * viewModelScope, reports PROGRESS to the shared AppStateManager, calls one repository, and then
 * reports the result's appState. Data reaches the UI only through LiveData, and most actions
 * publish only when the result is a Result.Success. Address changes and card deletion then fetch
 * the list again, so the observed list comes from the server. Saving a card takes two steps: the
 * repository signs card data, and mapRequestParams turns it into a form body that is handed to the
 * UI.
 */
package com.ralvilix.watsons.presentation.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.card.CardRepository
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.SaveCardRequest
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch
import java.net.URLEncoder

class AccountViewModel(
    private val profileRepository: ProfileRepository,
    private val addressRepository: AddressRepository,
    private val cardRepository: CardRepository,
    private val appAnalyticsLogger: AppAnalyticsLogger
) : BaseViewModel() {

    /**
     * Each private mutable holder is exposed through a read-only LiveData, so only this class
     * writes values and observers get the latest one.
     */
    private val _profile = MutableLiveData<Profile>()
    val profile: LiveData<Profile> = _profile

    private val _addressList = MutableLiveData<List<Address>>()
    val addressList: LiveData<List<Address>> = _addressList

    private val _hasChangedPassword = MutableLiveData<Boolean>()
    val hasChangedPassword: LiveData<Boolean> = _hasChangedPassword

    private val _isRegistered = MutableLiveData<Boolean>()
    val isRegistered: LiveData<Boolean> = _isRegistered

    private val _cardList = MutableLiveData<List<Card>>()
    val cardList: LiveData<List<Card>> = _cardList

    private val _saveCardRequest = MutableLiveData<SaveCardRequest>()
    val saveCardRequest: LiveData<SaveCardRequest> = _saveCardRequest

    private val _isPreferencesUpdated = MutableLiveData<Boolean>()
    val isPreferencesUpdated: LiveData<Boolean> = _isPreferencesUpdated

    /**
     * Holds the email address a reset link went to, not a flag; it is set only after a successful
     * send.
     */
    private val _isLinkSent = MutableLiveData<String>()
    val isisLinkSent: LiveData<String> = _isLinkSent

    fun fetchProfile() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Profile::class.java}")
            val result = profileRepository.getProfileDetails()
            // The safe cast gives null for any result that is not Success, and for a Success whose
            // data is not a Profile at runtime.
            val profileData: Profile? = (result as? Result.Success<Profile>)?.data
            // PROGRESS is reported first, then the result's own state, so the shared app state
            // always ends on the outcome of this call.
            AppStateManager.handleState(result.appState)
            // Unlike the other fetches, this assignment runs even when profileData is null, so a
            // failed fetch clears the observed profile.
            _profile.value = profileData
        }
    }

    fun updateProfileDetails(profile: Profile) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Profile::class.java}")
            val result = profileRepository.updateProfileDetails(profile)
            val profileData: Profile? = (result as? Result.Success<Profile>)?.data
            AppStateManager.handleState(result.appState)

            // The response only decides whether to publish. The posted Profile is built from the
            // argument: the phone extension is blank, the number comes from mobileNumber, password
            // is null, and isLoyaltyLinked is kept from the current value, or false if none is set
            // yet.
            profileData?.let {
                _profile.postValue(
                    Profile(
                        salutation = profile.salutation,
                        contactDetails = ContactDetails(
                            firstName = profile.contactDetails.firstName,
                            lastName = profile.contactDetails.lastName,
                            email = profile.contactDetails.email,
                            phone = Phone(
                                extension = "",
                                number = profile.contactDetails.mobileNumber
                            )
                        ),
                        dob = profile.dob,
                        gender = profile.gender,
                        enableSMS = profile.enableSMS,
                        enableEmail = profile.enableEmail,
                        password = null,
                        isLoyaltyLinked = _profile.value?.isLoyaltyLinked ?: false
                    )
                )
            }
        }
    }

    /**
     * postValue may be called from any thread; the value reaches observers later on the main
     * thread.
     */
    fun setProfile(profile: Profile) {
        _profile.postValue(profile)
    }

    fun fetchAddressList() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            val result = addressRepository.getAddressList()
            val addressListData: List<Address>? = (result as? Result.Success<List<Address>>)?.data
            AppStateManager.handleState(result.appState)
            addressListData?.let {
                _addressList.value = it
            }
        }
    }

    fun addAddress(address: Address) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Address::class.java}")
            // The request is a rebuilt copy that keeps the address's own isDefault flag.
            val result = addressRepository.addAddress(
                mapAddressRequestObject(
                    address,
                    address.isDefault
                )
            )
            val addressResponse: Address? = (result as? Result.Success<Address>)?.data
            AppStateManager.handleState(result.appState)
            addressResponse?.let {
                // A success starts a separate fetch coroutine, which reports PROGRESS again before
                // the list is refreshed.
                fetchAddressList()
            }
        }
    }

    fun editAddress(address: Address) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Address::class.java}")
            val result = addressRepository.editAddress(
                mapAddressRequestObject(
                    address,
                    address.isDefault
                )
            )
            val addressData: Address? = (result as? Result.Success<Address>)?.data
            AppStateManager.handleState(result.appState)
            addressData?.let {
                fetchAddressList()
            }
        }
    }

    /**
     * Builds a copy with isDefault forced to true; editAddress keeps that flag when it copies the
     * address again.
     */
    fun makeAddressDefault(address: Address) {
        val defaultAddress = mapAddressRequestObject(address, true)
        editAddress(defaultAddress)
    }

    fun setAddress(list: List<Address>) {
        _addressList.postValue(list)
    }

    /**
     * Returns a new Address with new ContactDetails and Phone instances holding the same field
     * values, overriding only isDefault.
     */
    private fun mapAddressRequestObject(address: Address, isDefault: Boolean): Address {
        return Address(
            id = address.id,
            countryCode = address.countryCode,
            area = address.area,
            note = address.note,
            addressLine2 = address.addressLine2,
            addressLine1 = address.addressLine1,
            contactDetails = ContactDetails(
                email = address.contactDetails.email,
                lastName = address.contactDetails.lastName,
                firstName = address.contactDetails.firstName,
                phone = Phone(
                    extension = address.contactDetails.phone.extension,
                    number = address.contactDetails.phone.number
                )
            ),
            addressType = address.addressType,
            isDefault = isDefault
        )
    }

    fun deleteAddress(id: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            // Any Success triggers a list refresh, even one carrying false, because let runs on
            // any non-null value.
            val result = addressRepository.deleteAddress(id)
            val deleteAddressResponse: Boolean? = (result as? Result.Success<Boolean>)?.data
            AppStateManager.handleState(result.appState)
            deleteAddressResponse?.let {
                fetchAddressList()
            }
        }
    }

    fun changePassword(password1: String, password2: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result = profileRepository.changePassword(
                password1,
                password2
            )
            val passwordResponse = (result as? Result.Success<Boolean>)?.data
            AppStateManager.handleState(result.appState)
            // A successful false is published as well, so observers can tell it apart from a call
            // that never succeeded.
            passwordResponse?.let {
                _hasChangedPassword.value = it
            }
        }
    }

    fun registerProfile(profile: Profile) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result = profileRepository.registerProfileDetails(profile)
            val profileResponse: Boolean? = (result as? Result.Success<Boolean>)?.data
            AppStateManager.handleState(result.appState)
            // A value is always published here, with false standing for both failure and a false
            // response. The sign-up analytics event below is logged whatever the outcome.
            _isRegistered.value = profileResponse ?: false
            appAnalyticsLogger.logSignUpMethod(SessionType.USER)
        }
    }

    fun getSavedCards() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            val result = cardRepository.getSavedCards()
            val savedCards: List<Card>? = (result as? Result.Success<List<Card>>)?.data
            AppStateManager.handleState(result.appState)
            savedCards?.let {
                // Only a successful fetch replaces the list; on failure the previous cards stay
                // visible.
                _cardList.value = savedCards
            }
        }
    }

    fun getSignedCardData(card: Card) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${SignedCardResponse::class.java}")
            // Only the name on the card is sent for signing; the other card fields go into the
            // request body built by mapRequestParams.
            val result = cardRepository.signCardData(card.nameOnCard)
            val response: SignedCardResponse? = (result as? Result.Success<SignedCardResponse>)?.data
            AppStateManager.handleState(result.appState)
            response?.let {
                // When the gateway URL is null, requestUrl is an empty string, while the params
                // are still built from the signed data and the card.
                _saveCardRequest.value = SaveCardRequest(
                    requestUrl = it.paymentGatewayUrl ?: "",
                    requestParams = mapRequestParams(it.signedData, card)
                )
            }
        }
    }

    fun deleteCard(cardId: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${String::class.java}")
            val result = cardRepository.deleteSavedCard(cardId)
            val responseCardId: String? = (result as? Result.Success<String>)?.data
            AppStateManager.handleState(result.appState)
            responseCardId?.let {
                // The list is fetched again only when the returned id matches the one requested.
                if (cardId == responseCardId) getSavedCards()
            }
        }
    }

    fun updateCommunicationPreferences(communicationPreference: CommunicationPreference) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result = profileRepository.updateCommunicationPreferences(
                communicationPreference
            )
            val isUpdated = (result as? Result.Success<Boolean>)?.data
            AppStateManager.handleState(result.appState)
            isUpdated?.let {
                _isPreferencesUpdated.value = it
            }
        }
    }

    fun sendResetLink(email: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result = profileRepository.sendResetLink(email)
            val isSent = (result as? Result.Success<Boolean>)?.data
            AppStateManager.handleState(result.appState)
            isSent?.let {
                // Only a true response publishes, and the value published is the email, not the
                // flag.
                if (isSent) _isLinkSent.value = email
            }
        }
    }
}

/**
 * Builds a URL-encoded form body: each signed pair, then card_type, card_expiry_date, card_number
 * and an optional card_cvn. For example, signedData {a="x y"}, expiry month 01, year 2030, number
 * 1234 and cvv 999 give "a=x+y&card_type=<type
 * value>&card_expiry_date=01-2030&card_number=1234&card_cvn=999". URLEncoder turns the space into
 * "+".
 */
fun mapRequestParams(signedData: Map<String, String>?, card: Card): String {
    val inputString = StringBuilder()

    // With null signedData, the body starts directly at card_type; otherwise each pair ends with
    // "&", which joins it to the card fields.
    if (signedData != null)
        // Pairs come out in the map's own iteration order; only values are passed through
        // URLEncoder, keys are added as they are.
        for ((key, value) in signedData) {
            inputString.append(key).append("=")
                .append(URLEncoder.encode(value, "utf-8"))
                .append("&")
        }

    inputString.append("card_type=").append(card.cardType.getCardTypeValue())
        .append("&card_expiry_date=")
        .append(URLEncoder.encode(card.expiryMonth + "-" + card.expiryYear, "utf-8"))
        .append("&card_number=").append(card.cardNumber).apply {
            // card_cvn is left out entirely when cvv is null, so the body then ends at the card
            // number.
            card.cvv?.let {
                append("&card_cvn=").append(it)
            }
    }

    return inputString.toString()
}
