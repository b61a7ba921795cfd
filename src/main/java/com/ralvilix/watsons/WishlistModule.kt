/*
 * Registers the wishlist dependencies in a Koin module: the API, analytics logger and repository
 * as singletons, the mappers and item adapter as per-request factories, and the view model.
 */
package com.ralvilix.watsons

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val wishlistModule  = module {
    single(definition = WishlistApiDefinition)
    factory(definition = WishlistsMapperDefinition)
    factory(definition = WishlistMapperDefinition)
    single(definition = WishListAnalyticsLoggerDefinition)
    single(definition = WishlistRepositoryDefinition)
    viewModel(definition = WishlistViewModelDefinition)
    factory(definition = WishlistItemAdapterDefinition)
}
