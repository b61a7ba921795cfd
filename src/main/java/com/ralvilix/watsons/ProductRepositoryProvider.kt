/*
 * Supplies Koin with the product repository, building a ProductRepositoryImpl but exposing it only
 * through the domain ProductRepository interface. Its four collaborators, the search API, the list
 * and details mappers and the Algolia data factory, are each resolved from the calling scope.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.AlgoliaDataFactory
import com.ralvilix.core.data.product.ProductRepositoryImpl
import com.ralvilix.core.data.product.ProductSearchApi
import com.ralvilix.core.data.product.model.ProductDetailsMapper
import com.ralvilix.core.data.product.model.ProductListMapper
import com.ralvilix.core.domain.product.ProductRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductRepositoryProvider :
    (Scope, DefinitionParameters) -> ProductRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProductRepository {
        val productSearchApi: ProductSearchApi = scope.get()
        val productListMapper: ProductListMapper = scope.get()
        val productDetailsMapper: ProductDetailsMapper = scope.get()
        val algoliaDataFactory: AlgoliaDataFactory = scope.get()
        // Arguments are positional, so their order must match the ProductRepositoryImpl
        // constructor.
        return ProductRepositoryImpl(productSearchApi, productListMapper, productDetailsMapper, algoliaDataFactory)
    }
}
