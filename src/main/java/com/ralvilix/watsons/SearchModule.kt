package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.search.SearchApi
import com.ralvilix.core.data.search.model.SearchSuggestionMapper
import com.ralvilix.core.domain.search.SearchRepository
import com.ralvilix.watsons.presentation.shop.components.CategorySuggestionsAdapter
import com.ralvilix.watsons.presentation.shop.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module for search: one shared SearchApi and SearchRepository, with a fresh mapper resolved
 * each time one is requested.
 */
val searchModule = module {

    single {
        val networkRequestFactory = get<NetworkRequestFactory>()
        networkRequestFactory.createApiService(SearchApi::class.java)

    }

    // factory, not single, so every get() builds a new SearchSuggestionMapper instance.
    factory {
        SearchSuggestionMapper()
    }

    single {
        SearchRepository(searchApi = get(), suggestionMapper = get())
    }

    // viewModel scopes the instance to its owner's lifecycle instead of the whole app.
    viewModel {
        SearchViewModel(searchRepository = get())
    }

    // The click listener is supplied as a definition parameter by the caller
    factory { (listener: (String, String, String) -> Unit) ->
        CategorySuggestionsAdapter(listener)
    }


}
