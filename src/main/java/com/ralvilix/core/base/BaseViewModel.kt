/*
 * Gives view models a helper that runs a request synchronously. It reports PROGRESS before the
 * request and the request's own state after it, and returns the data only on success.
 */
package com.ralvilix.core.base

import androidx.lifecycle.ViewModel
import com.ralvilix.core.data.Result
import com.orhanobut.logger.Logger

open class BaseViewModel : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    protected inline fun <reified T> requestData(request: () -> Result<*>): T? {
        AppStateManager.handleState(AppState.PROGRESS)

        val responseType = (T::class.java)
        Logger.d("ResponseType type -> $responseType")

        val result: Result<*> =
            request.invoke()
        val output: T? = if (result is Result.Success<*>) {
            // Because T is reified, this cast is checked at runtime, so Success data of another
            // type throws here.
            result.data as T
        } else {
            null
        }
        AppStateManager.handleState(result.appState)

        return output
    }
}
