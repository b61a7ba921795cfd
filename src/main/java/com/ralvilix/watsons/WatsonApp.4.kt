package com.ralvilix.watsons

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val coreModule: Module = module { }

val configModule: Module = module { }

val searchModule: Module = module { }

val categoryModule: Module = module { }

val brandModule: Module = module { }

val productModule: Module = module { }

val homeModule: Module = module { }

/**
 * Only this module registers definitions; the others are empty. Single definitions are shared per
 * Koin container, factory ones are rebuilt on every lookup.
 */
val accountModule: Module = module {
    single(definition = ProfileApiProvider)
    factory(definition = ProfileMapperFactory)
    factory(definition = AddressListMapperFactory)
    factory(definition = AddressDeleteMapperFactory)
    single(definition = AddressRepositoryProvider)
    factory(definition = AddressListAdapterFactory)
    single(definition = CardsApiProvider)
    factory(definition = CardMapperFactory)
    factory(definition = SignedCardMapperFactory)
    factory(definition = DeleteCardMapperFactory)
    single(definition = CardRepositoryProvider)
    factory(definition = SavedCardsAdapterFactory)
    // The view model definition is scoped to its Android owner's lifecycle by Koin, not the
    // container.
    viewModel(definition = AccountViewModelFactory)
}

val authModule: Module = module { }

val storeModule: Module = module { }

val loyaltyModule: Module = module { }

val wishlistModule: Module = module { }

val orderModule: Module = module { }

val socialModule: Module = module { }

val contentModule: Module = module { }
