/*
 * Koin definition building LoyaltyViewModel, with both constructor arguments resolved from the
 * scope by their inferred types.
 */
package com.ralvilix.watsons

import com.ralvilix.watsons.presentation.account.viewmodel.LoyaltyViewModel

internal val LoyaltyViewModelDefinition:Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, LoyaltyViewModel>
    get() = {
        sc,pr -> LoyaltyViewModel(sc.get(),sc.get())
    }
