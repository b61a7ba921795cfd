/*
 * Fetches a user for a social login and exposes the result as LiveData, reporting progress and the
 * final state through AppStateManager.
 */
package com.ralvilix.watsons.presentation.account.social.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.social.SocialRepository
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.orhanobut.logger.Logger

class SocialViewModel(
    private val socialRepository: SocialRepository
) : BaseViewModel() {

    /**
     * Each call returns a new LiveData. Its block sets PROGRESS, waits for the repository, sets
     * the response's app state and then emits the data.
     */
    fun getUser(socialLogin: SocialLogin) =
        liveData {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${String::class.java}")
            val response = socialRepository.getUser(socialLogin)
            // data stays null for any result that is not Success, so observers must treat null as
            // failure.
            var data: String? = null
            if (response is Result.Success) {
                data = response.data
            }
            AppStateManager.handleState(appState = response.appState)
            emit(data)
        }
}
