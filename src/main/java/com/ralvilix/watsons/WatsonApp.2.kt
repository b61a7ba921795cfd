package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.auth.AuthApi
import com.ralvilix.core.data.auth.AuthRepositoryImpl
import com.ralvilix.core.data.auth.model.SessionMapper
import com.ralvilix.core.data.brand.BrandApi
import com.ralvilix.core.data.brand.BrandRepositoryImpl
import com.ralvilix.core.data.brand.model.BrandMapper
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.brand.BrandRepository
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.watsons.presentation.shop.adapters.BrandAdapter
import com.ralvilix.watsons.presentation.shop.viewmodel.BrandViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val authModule = module {
    // Built once through NetworkRequestFactory, which must already be declared in a loaded module
    // or resolution fails at first use.
    single<AuthApi> {
        get<NetworkRequestFactory>().createApiService(AuthApi::class.java)
    }

    // factory gives each injection point a new mapper instead of a shared one.
    factory<SessionMapper> {
        SessionMapper()
    }

    single<AuthRepository> {
        // Both endpoint URLs are fixed here, so every AuthRepository resolved from this graph
        // shares them; the three trailing get() calls are resolved by type in Koin, so their order
        // must match the constructor's parameter order.
        AuthRepositoryImpl("https://cas.retail.example/auth/v1/token", "https://cas.retail.example/auth/v1/oAuth/register", get(), get(), get())
    }

    // ViewModel
    viewModel {
        AuthViewModel(get(), get())
    }
}

val brandModule = module {
    single<BrandApi> {
        get<NetworkRequestFactory>().createApiService(BrandApi::class.java)
    }

    factory<BrandMapper> {
        BrandMapper()
    }

    single<BrandRepository> { BrandRepositoryImpl(get(), get()) }

    viewModel {
        BrandViewModel(get())
    }

    // The click listener is passed in as a definition parameter
    factory { (callbackListener: ItemClickListener) -> BrandAdapter(callbackListener, get()) }

}
