/*
 * Loads the app configuration for observers and exposes it as LiveData, reporting progress and
 * then the result's app state to AppStateManager around the repository call.
 */
package com.ralvilix.watsons.presentation.config.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.domain.config.model.Configuration
import com.orhanobut.logger.Logger

class ConfigViewModel(
    private val configRepository: ConfigRepository,
) : BaseViewModel() {

    /**
     * The liveData builder runs this block when the LiveData gains an active observer; on a failed
     * result nothing is emitted, so observers receive no value.
     */
    val configuration: LiveData<Configuration> = liveData {
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${Configuration::class.java}")
        val result =  configRepository.getAppConfig()
        val config = if (result is Result.Success) result.data else null
        AppStateManager.handleState(result.appState)
        config?.let { emit(config) }
    }
}
