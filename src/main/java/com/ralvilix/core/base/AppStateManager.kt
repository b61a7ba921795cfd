package com.ralvilix.core.base

import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object AppStateManager {

    /**
     * This counter is changed without atomic update, so callers are expected to report states from
     * one thread.
     */
    private val requestCounter = MutableStateFlow(0)
    private val mutableAppState = MutableStateFlow(AppState.SUCCESS)
    val appState: StateFlow<AppState> = mutableAppState

    private fun inc() {
        ++requestCounter.value
    }

    private fun dec() {
        --requestCounter.value
    }

    fun handleState(appState: AppState) {
        Logger.d("Old state -> ${mutableAppState.value} and New state -> ${appState.name}")
        mutableAppState.value = combine(appState)
    }

    /**
     * Counts overlapping requests. Two PROGRESS calls give a counter of 2. The first result then
     * only drops it to 1 and still reports PROGRESS, and the second result passes its own state
     * through and resets the counter to 0.
     */
    private fun combine(newState: AppState): AppState {
        var state = newState
        if (state == AppState.PROGRESS) {
            inc()
        } else if (requestCounter.value > 1) {
            dec()
            state = AppState.PROGRESS
        } else {
            requestCounter.value = 0
        }
        return state
    }
}
