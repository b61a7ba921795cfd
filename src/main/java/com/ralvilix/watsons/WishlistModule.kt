package com.ralvilix.watsons

import com.ralvilix.core.data.profile.wishlist.WishlistApi
import com.ralvilix.core.data.profile.wishlist.model.WishlistMapper
import com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.watsons.presentation.wishlist.WishlistItemAdapter
import com.ralvilix.watsons.presentation.wishlist.analytics.WishListAnalyticsLogger
import com.ralvilix.watsons.presentation.wishlist.viewmodel.WishlistViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Singles share one instance for the app's lifetime. Factories build a new mapper or adapter on
 * every request. The view model is scoped to the screen that asks for it.
 */
internal val wishlistModule  = module {
    single { WishlistApi(get()) }
    factory { WishlistsMapper(get()) }
    factory { WishlistMapper() }
    single {WishListAnalyticsLogger(get())  }
    single {
        WishlistRepository(get(), get(),get())
    }
    viewModel {
        WishlistViewModel(get(), get(),get(),get(), get(),get())
    }
    factory {
        WishlistItemAdapter(get())
    }
}
