/*
 * Registers the product feature's Koin definitions in one module, each passed as a ready-made
 * definition value instead of an inline lambda. Koin keeps one shared instance for each single
 * entry, builds a new instance on every request for each factory entry, and ties viewModel entries
 * to the owner's view model store.
 */
package com.ralvilix.watsons

import com.ralvilix.core.domain.product.ProductRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Product catalogue, basket and their list adapters
val productModule = module {
    factory(definition = speechDetectorDefinition)
    single(definition = ProductSearchApiDefinition)
    factory(definition = ProductListMapperDefinition)
    factory(definition = ProductDetailsMapperFactory)
    single(definition = AlgoliaDataFactoryProvider)
    single(definition = AlgoliaMapperProvider)
    // The explicit ProductRepository type means that code asking for the interface gets this one
    // shared instance.
    single<ProductRepository>(definition = ProductRepositoryProvider)
    viewModel(definition = RefinementsViewModelFactory)
    single(definition = ProductAnalyticsLoggerProvider)
    viewModel(definition = ProductsViewModelDefinition)
    viewModel(definition = BasketViewModelDefinition)
    factory(definition = QuantityAdapterDefinition)
    factory(definition = BasketItemAdapterDefinition)
    factory(definition = OrderProductsAdapterDefinition)
    factory(definition = ProductListStateAdapterDefinition)
    factory(definition = ProductListAdapterDefinition)
    factory(definition = SortOptionListAdapterDefinition)
    factory(definition = FilterListAdapterDefinition)
    factory(definition = CheckableFilterAdapterDefinition)
    factory(definition = BadgeListAdapterDefinition)
    factory(definition = ColorVariantAdapterDefinition)
    factory(definition = ExpandableDetailAdapterDefinition)
    factory(definition = SectionAdapterDefinition)
    factory(definition = BulletPointAdapterDefinition)
}
