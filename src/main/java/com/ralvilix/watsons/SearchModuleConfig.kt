/*
 * Wires search into Koin: SearchApi is built once from the injected NetworkRequestFactory, and
 * SearchRepositoryImpl's three constructor arguments are resolved by type from the loaded modules.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.search.SearchApi
import com.ralvilix.core.data.search.SearchRepositoryImpl
import com.ralvilix.core.data.search.model.SearchSuggestionMapper
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.search.SearchRepository
import com.ralvilix.watsons.presentation.shop.components.CategorySuggestionsAdapter
import com.ralvilix.watsons.presentation.shop.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Search suggestions: API, mapper, repository and view model
val searchModule = module {
    single { get<NetworkRequestFactory>().createApiService(SearchApi::class.java) }
    factory { SearchSuggestionMapper() }
    single<SearchRepository> {
        SearchRepositoryImpl(get(), get(), get())
    }
    viewModel { SearchViewModel(get()) }

    // The click listener is supplied as a definition parameter by the caller
    factory { (listener: (Category, String, String) -> Unit) ->
        CategorySuggestionsAdapter(listener)
    }
}
