package com.ralvilix.watsons

import com.ralvilix.core.data.AlgoliaDataFactory
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.product.ProductRepositoryImpl
import com.ralvilix.core.data.product.ProductSearchApi
import com.ralvilix.core.data.product.model.AlgoliaMapper
import com.ralvilix.core.data.product.model.ProductDetailsMapper
import com.ralvilix.core.data.product.model.ProductListMapper
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.watsons.presentation.common.components.ProductQuantitySelector
import com.ralvilix.watsons.presentation.order.BasketItemAdapter
import com.ralvilix.watsons.presentation.order.adapters.OrderProductsAdapter
import com.ralvilix.watsons.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.watsons.presentation.shop.SpeechDetector
import com.ralvilix.watsons.presentation.shop.product.adapters.BadgeListAdapter
import com.ralvilix.watsons.presentation.shop.product.adapters.ProductListAdapter
import com.ralvilix.watsons.presentation.shop.product.adapters.ProductListStateAdapter
import com.ralvilix.watsons.presentation.shop.product.analytics.ProductAnalyticsLogger
import com.ralvilix.watsons.presentation.shop.product.details.adapters.BulletPointAdapter
import com.ralvilix.watsons.presentation.shop.product.details.adapters.ColorVariantAdapter
import com.ralvilix.watsons.presentation.shop.product.details.adapters.ExpandableDetailAdapter
import com.ralvilix.watsons.presentation.shop.product.details.adapters.SectionAdapter
import com.ralvilix.watsons.presentation.shop.product.refinement.adapters.CheckableFilterAdapter
import com.ralvilix.watsons.presentation.shop.product.refinement.adapters.FilterListAdapter
import com.ralvilix.watsons.presentation.shop.product.refinement.adapters.SortOptionListAdapter
import com.ralvilix.watsons.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.watsons.presentation.shop.viewmodel.RefinementsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Product catalogue, basket and their list adapters
val productModule = module {
    factory { SpeechDetector(get()) }
    // One API service instance for the app; Koin builds it lazily on first request, using the
    // NetworkRequestFactory registered elsewhere in the container.
    single { get<NetworkRequestFactory>().createApiService(ProductSearchApi::class.java) }
    // Mappers are factories: a new instance per resolution, unlike the AlgoliaMapper single below.
    factory { ProductListMapper() }
    factory { ProductDetailsMapper() }
    single { AlgoliaDataFactory(get()) }
    single { AlgoliaMapper() }
    // Bound to the ProductRepository interface, so callers must request that type; asking Koin for
    // ProductRepositoryImpl directly will not resolve. Each get() is matched by the constructor
    // parameter's type.
    single<ProductRepository> {
        ProductRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    viewModel { RefinementsViewModel(get()) }
    single { ProductAnalyticsLogger() }
    // viewModel definitions hand back the instance held by the owning ViewModelStore, so it
    // survives configuration changes instead of being rebuilt per injection.
    viewModel {
        ProductsViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }
    viewModel { BasketViewModel(get(), get(), get()) }
    // Adapters are factories, so every injection gets a fresh instance and two screens never share
    // one adapter's state.
    factory { ProductQuantitySelector.QuantityAdapter() }
    factory { BasketItemAdapter(get(), get(), get()) }
    factory { OrderProductsAdapter(get()) }
    factory { ProductListStateAdapter() }
    factory { ProductListAdapter() }
    factory { SortOptionListAdapter() }
    factory { FilterListAdapter() }
    factory { CheckableFilterAdapter() }
    factory { BadgeListAdapter() }
    factory { ColorVariantAdapter() }
    factory { ExpandableDetailAdapter() }
    factory { SectionAdapter() }
    factory { BulletPointAdapter() }
}
