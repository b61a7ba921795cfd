/*
 * Builds an AccountViewModel for Koin, filling each of its four constructor arguments with
 * scope.get(), which resolves a definition by the parameter's inferred type.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccountViewModelFactory : (Scope, DefinitionParameters) -> AccountViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AccountViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get())

}
