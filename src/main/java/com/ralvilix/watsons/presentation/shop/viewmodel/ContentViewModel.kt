/*
 * Resolves a content URL through the repository into a RedirectLink published on LiveData,
 * reporting progress and then the result state to the global state manager. Each call publishes a
 * link whether or not the lookup succeeds, and resetContent sets the value back to null.
 */
package com.ralvilix.watsons.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.search.ContentRepository
import com.orhanobut.logger.Logger

import kotlinx.coroutines.launch

class ContentViewModel(
    private val contentRepository: ContentRepository
) : BaseViewModel() {

    private val _redirectLink = MutableLiveData<RedirectLink>()
    val redirectLink: LiveData<RedirectLink> = _redirectLink

    /**
     * The title defaults to empty and is copied into the link unchanged, as is the URL.
     */
    fun getContent(url: String, title: String = "") {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${RedirectLink::class.java}")
            when (val result = contentRepository.getContent(url)) {
                is Result.Success -> {
                    AppStateManager.handleState(result.appState)
                    // Missing data falls back to an external page with no parameters, keeping the
                    // caller's URL and title.
                    _redirectLink.value = RedirectLink(
                        title,
                        result.data?.type ?: RedirectPage.EXTERNAL,
                        url,
                        result.data?.params ?: mapOf()
                    )
                }

                else -> {
                    AppStateManager.handleState(result.appState)
                    // Without content the link still opens externally
                    _redirectLink.value = RedirectLink(
                        title,
                        RedirectPage.EXTERNAL,
                        url,
                        mapOf()
                    )
                }
            }
        }
    }

    /**
     * Observers receive this null as a new value, so they must handle a null link.
     */
    fun resetContent() {
        _redirectLink.value = null
    }
}
