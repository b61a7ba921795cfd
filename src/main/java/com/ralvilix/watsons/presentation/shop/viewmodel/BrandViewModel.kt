/*
 * Loads the brand list into LiveData, reporting progress and then the repository result's app
 * state to the global state manager. The block starts when the LiveData first gains an active
 * observer.
 */
package com.ralvilix.watsons.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.brand.BrandRepository
import com.ralvilix.core.domain.brand.model.Brand
import com.orhanobut.logger.Logger

class BrandViewModel(
    private val brandRepository: BrandRepository
) :
    BaseViewModel() {
    val brands: LiveData<List<Brand>> = liveData {
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${List::class.java}")
        when (val result = brandRepository.getBrands()) {
            is Result.Success -> {
                AppStateManager.handleState(result.appState)
                // A success with null data only updates the app state and emits nothing, so
                // observers keep whatever they had.
                result.data?.let {
                    emit(it)
                }
            }

            else -> {
                AppStateManager.handleState(result.appState)
            }
        }
    }
}
