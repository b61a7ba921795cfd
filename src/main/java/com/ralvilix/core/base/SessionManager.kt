/*
 * Publishes session events as a StateFlow. Callers set it through one method per event and return
 * it to DEFUALT through reset. A StateFlow ignores an assignment equal to its current value, so
 * the same event twice in a row reaches collectors once, and a repeat is seen again only after
 * reset or another event.
 */
package com.ralvilix.core.base

import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.data.auth.SessionType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * This class looks for token types and notifies about successful session creation in case of guest users.
 */
class SessionManager(private val tokenManager: TokenManager) {
    private var _sessionState = MutableStateFlow(SessionState.DEFUALT)
    val sessionState: StateFlow<SessionState> = _sessionState

    enum class SessionState {
        DEFUALT,
        GUEST_SESSION_CREATED,
        SESSION_EXPIRED,
        FAILED_TO_CREATE_SESSION,
        SESSION_REFRESHED
    }

    /**
     * Leaves the state unchanged for sessions that are not guest sessions.
     */
    fun onGuestSessionCreatedAfterTokenExpiry() {
        if (tokenManager.sessionType == SessionType.GUEST) {
            _sessionState.value = SessionState.GUEST_SESSION_CREATED
        }
    }

    fun sessionExpired() {
        _sessionState.value = SessionState.SESSION_EXPIRED
    }

    fun guestSessionCreationFailed() {
        _sessionState.value = SessionState.FAILED_TO_CREATE_SESSION
    }

    fun userSessionRefreshed() {
        _sessionState.value = SessionState.SESSION_REFRESHED
    }

    fun reset() {
        _sessionState.value = SessionState.DEFUALT
    }

}
