/*
 * Drives guest session creation, sign-in and sign-out for the UI by calling AuthRepository inside
 * viewModelScope coroutines and publishing outcomes through two LiveData streams. Each request
 * first reports AppState.PROGRESS to AppStateManager and then reports the appState of the
 * repository result. Only a Result.Success payload reaches observers. Guest creation and
 * emitSession feed createdSessionType, while the user, social and registration sign-ins feed
 * sessionType. Sign-out chains into guest session creation.
 */
package com.ralvilix.watsons.presentation.config.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.auth.model.SessionDetails
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch

class AuthViewModel(private val authRepository: AuthRepository,
                    private val appAnalyticsLogger: AppAnalyticsLogger): BaseViewModel() {

    /**
     * Set by guest creation and by emitSession, and set to null when the repository answers false
     * to the guest session request.
     */
    private val _didCreateSession: MutableLiveData<SessionType> = MutableLiveData()
    val createdSessionType: LiveData<SessionType> = _didCreateSession

    /**
     * Holds the session type returned in SessionDetails by any of the three sign-in paths and is
     * never written on a failed result.
     */
    private val _session: MutableLiveData<SessionType> = MutableLiveData()
    val sessionType: LiveData<SessionType> = _session

    fun createGuestSession() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result = authRepository.createGuestSession(SessionType.GUEST)
            // A failed result gives null, so after its app state is reported nothing is posted and
            // observers keep their previous value.
            val responseType = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            responseType?.let {

                // A false result posts null and returns before any analytics event is logged.
                if (!responseType){
                    _didCreateSession.value = null
                    return@launch
                }

                // After a successful guest request, an existing user login takes precedence: if
                // isLoggedIn is true, both the posted type and the logged event are USER,
                // otherwise GUEST.
                _didCreateSession.value = if (authRepository.isLoggedIn()) {
                    appAnalyticsLogger.loginEvent(SessionType.USER)
                    SessionType.USER
                } else {
                    appAnalyticsLogger.loginEvent(SessionType.GUEST)
                    SessionType.GUEST
                }

            }
        }
    }

    /**
     * Writes the value directly without any repository call; setting LiveData.value must happen on
     * the main thread.
     */
    fun emitSession(sessionType: SessionType) {
        _didCreateSession.value = sessionType
    }

    fun registerSocialSession(socialLoginDetails: SocialLogin) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${SessionDetails::class.java}")
            val result = authRepository.registerSocialUserSession(socialLoginDetails)
            val sessionDetails = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            sessionDetails?.let {
                // The analytics event uses the session type carried in the returned details, the
                // same value just posted.
                _session.value = sessionDetails.sessionType
                appAnalyticsLogger.loginEvent(it.sessionType)
            }
        }
    }

    fun signInUser(userName: String, password: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${SessionDetails::class.java}")
            val result = authRepository.createUserSession(SessionType.USER, userName, password)
            val sessionDetails = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            sessionDetails?.let {
                // sessionType is posted whenever details arrive, but the USER login event is
                // logged only if the repository also reports a logged-in state.
                _session.value = sessionDetails.sessionType
                if(authRepository.isLoggedIn()){
                    appAnalyticsLogger.loginEvent(SessionType.USER)
                } }
        }
    }

    fun signInSocialUser(socialLogin: SocialLogin, userName: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${SessionDetails::class.java}")

            // The session type comes from the SocialLogin and is sent with the user name and
            // external identifier; the event below logs that same type.
            val result = authRepository.createSocialSession(socialLogin.sessionType, userName, socialLogin.externalIdentifier)
            val sessionDetails = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            sessionDetails?.let {
                _session.value = sessionDetails.sessionType
                if(authRepository.isLoggedIn()){
                    appAnalyticsLogger.loginEvent(socialLogin.sessionType)
                }
            }
        }
    }

    fun signOutUser() {
        viewModelScope.launch {
            // A null logout result skips everything. When it is true, createGuestSession launches
            // its own coroutine, so the guest session is created asynchronously. The guest login
            // status is logged for any non-null result, including false.
            authRepository.logoutUserSession()?.let { isLoggedOut ->
                if (isLoggedOut) {
                    createGuestSession()
                }
                appAnalyticsLogger.loginStatus("guest")
            }
        }
    }
}
