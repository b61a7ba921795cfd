/*
 * Supplies Koin with an AlgoliaMapper built around the ConfigMapper resolved from the calling
 * scope; each call to invoke constructs a new mapper.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.config.model.ConfigMapper
import com.ralvilix.core.data.product.model.AlgoliaMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AlgoliaMapperProvider : (Scope, DefinitionParameters) -> AlgoliaMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters): AlgoliaMapper {
        val configMapper: ConfigMapper = scope.get()
        return AlgoliaMapper(configMapper)
    }
}
