package com.ralvilix.watsons.activity

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.UiError

interface StatePresenter {
    fun showProgress()
    fun hideProgress()
    fun showError(error: UiError?)
    fun showNoNetwork(message: String)
    fun showEmptyData()

    fun present(appState: AppState, presentationHandler: StatePresentationHandler?) {
        // If there is a presentation handler assigned by the view controller for the `present` call,
        // then it will handle what needs to be presented based on the app state instead of this
        // handler. Otherwise, this handler will be done using the default behavior.
        if (presentationHandler != null) {
            // Both flags only take effect when the handler is also a StatePresenter; otherwise the
            // defaults below run.
            val willHandleProgress = presentationHandler.willHandleProgress
            val willHandleError = presentationHandler.willHandleError

            if (willHandleProgress || willHandleError) {
                if (presentationHandler is StatePresenter) {
                    when (appState) {
                        AppState.PROGRESS -> {
                            if (willHandleProgress) {
                                presentationHandler.showProgress()
                                // Returning skips the default branch, so the host's progress stays
                                // untouched.
                                return
                            }
                        }

                        AppState.SUCCESS -> {
                            // No return here: the default SUCCESS branch also hides the host's
                            // progress.
                            presentationHandler.hideProgress()
                        }

                        else -> {
                            // Every state other than PROGRESS and SUCCESS lands here, including
                            // EMPTY and NO_NETWORK, which are shown as errors through
                            // appState.error.
                            if (willHandleError && willHandleProgress) {
                                presentationHandler.showError(appState.error)
                                presentationHandler.hideProgress()
                                return
                            } else if (willHandleProgress) {
                                // Falls through, so the host still applies its default for this
                                // state as well.
                                presentationHandler.hideProgress()
                            } else {
                                presentationHandler.showError(appState.error)
                                // The page shows the error while the host, which still owns
                                // progress, hides its own indicator.
                                hideProgress()
                                return
                            }
                        }
                    }
                }
            }
        }

        // Default behaviour for states, used when no presentation handler has taken over.
        when (appState) {
            AppState.PROGRESS -> {
                showProgress()
            }

            AppState.SUCCESS -> {

                hideProgress()
            }

            AppState.ERROR -> {
                hideProgress()
                showError(appState.error)
            }

            AppState.EMPTY -> {
                hideProgress()
                showEmptyData()
            }

            AppState.NO_NETWORK -> {
                hideProgress()
                // Falls back to a fixed message when the state carries no error text.
                showNoNetwork(appState.error?.errorMessage ?: "No network connection")
            }


            else -> {

            }
        }
    }


}
