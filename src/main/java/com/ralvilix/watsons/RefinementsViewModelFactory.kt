/*
 * Supplies Koin with a RefinementsViewModel, which is constructed without arguments, so invoking
 * it neither reads from the scope nor depends on other definitions.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.shop.viewmodel.RefinementsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RefinementsViewModelFactory : (Scope, DefinitionParameters) -> RefinementsViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): RefinementsViewModel {
        return RefinementsViewModel()
    }
}
