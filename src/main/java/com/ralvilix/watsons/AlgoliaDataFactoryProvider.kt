/*
 * Supplies Koin with an AlgoliaDataFactory by resolving its AlgoliaMapper and Moshi dependencies
 * from the calling scope and passing them straight to the constructor.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.AlgoliaDataFactory
import com.ralvilix.core.data.product.model.AlgoliaMapper
import com.squareup.moshi.Moshi

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AlgoliaDataFactoryProvider :
    (Scope, DefinitionParameters) -> AlgoliaDataFactory {
    override fun invoke(scope: Scope, params: DefinitionParameters): AlgoliaDataFactory {
        // Koin throws if either type has no registered definition.
        val algoliaMapper: AlgoliaMapper = scope.get()
        val moshi: Moshi = scope.get()
        return AlgoliaDataFactory(algoliaMapper, moshi)
    }
}
