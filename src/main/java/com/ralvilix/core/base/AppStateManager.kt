/*
 * Merges the state reports of concurrent requests into one app-wide state stream. handleState
 * passes each report through combine, which counts open PROGRESS reports in requestCounter. It
 * then emits the result into a replaying buffer, which appState exposes with consecutive repeats
 * dropped.
 */
package com.ralvilix.core.base

import com.orhanobut.logger.Logger
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

object AppStateManager {

    private val requestCounter = MutableStateFlow(0)
    /**
     * Each change reaches the collectors, also one quickly undone (PROGRESS then SUCCESS), which a
     * StateFlow would merge into no change.
     */
    private val mutableAppState = MutableSharedFlow<AppState>(1, 64, BufferOverflow.DROP_OLDEST)
        .apply { tryEmit(AppState.SUCCESS) }
    val appState: Flow<AppState> = mutableAppState.distinctUntilChanged()

    private fun inc() {
        ++requestCounter.value
    }

    private fun dec() {
        --requestCounter.value
    }

    fun handleState(appState: AppState) {
        Logger.d("Old state -> ${mutableAppState.replayCache.lastOrNull()} and New state -> ${appState.name}")
        mutableAppState.tryEmit(combine(appState))
    }

    /**
     * Example: two requests report PROGRESS, so the counter is 2. The first SUCCESS lowers it to 1
     * and yields PROGRESS. The second SUCCESS sees 1, resets the counter to 0 and yields SUCCESS.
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
