/*
 * Models the outcome of a data call as a sealed type whose variants each map to an AppState.
 * Building an error variant also writes a UiError into that AppState's error property, which is
 * state shared by everything reading that AppState. NetworkError and JobCancellationError are
 * objects, so their init blocks run once, on first access.
 */
package com.ralvilix.core.data

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.UiError
import com.orhanobut.logger.Logger

sealed class Result<out ResponseType> {
    data class Success<ResponseType>(val data: ResponseType) : Result<ResponseType>() {
        override val appState: AppState
            get() = AppState.SUCCESS
        init {
            Logger.d("********** UI Model ********** \n $data")
        }
    }
    data class Error(val error: ApiError): Result<Nothing>() {
        override val appState: AppState
            get() = AppState.ERROR

        init {
            Logger.d("Error $error")
            appState.error = UiError(error.errorMessage, error.errorCode)
        }
    }

    data class HttpError(val error: HttpExceptionError): Result<Nothing>() {
        override val appState: AppState
            get() = AppState.ERROR

        init {
            Logger.d(error)
            // With an empty errorCode, UiError gets only the message.
            if(error.errorCode.isEmpty()) appState.error = UiError(error.message)
            else appState.error = UiError(error.message, error.errorCode)
        }
    }

    object NetworkError : Result<Nothing>() {
        override val appState: AppState
            get() = AppState.NO_NETWORK

        /**
         * Runs once per process, on the object's first access, not on every network failure.
         */
        init {
            appState.error = UiError("Failed to connect, check your internet connection")
        }
    }

    object JobCancellationError : Result<Nothing>() {
        override val appState: AppState
            get() = AppState.SUCCESS

        init {
            appState.error = UiError("Request cancelled")
        }
    }

    abstract val appState: AppState

    /**
     * Null for every variant other than Success.
     */
    fun getSuccess(): ResponseType? = (this as? Success)?.data
}
