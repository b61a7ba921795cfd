package com.ralvilix.watsons

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Registers loyalty bindings; the API and repository are single shared instances, while mappers
 * and adapters are built anew per request.
 */
internal val loyaltyModule: Module.() -> Unit
    get() = {// data
        single { LoyaltyApiDefinition(this,it) }
        factory { LoyaltyMapperDefinition(this,it) }
        factory { TransactionsMapperDefinition(this,it) }
        factory { OtpMapperDefinition(this,it) }
        // Repositories
        single { LoyaltyRepositoryDefinition(this,it) }
        //view models
        viewModel { LoyaltyViewModelDefinition(this,it) }
        // Adapters
        factory { TransactionListAdapterDefinition(this,it) }
    }
