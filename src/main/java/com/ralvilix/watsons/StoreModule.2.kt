package com.ralvilix.watsons

import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.presentation.store.adapters.CityListAdapter
import com.ralvilix.watsons.presentation.store.adapters.StoreListAdapter
import com.ralvilix.watsons.presentation.store.viewmodels.StoresViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Registers the store feature's definitions into a Koin module; repositories and the API are
 * singletons, mappers and adapters are rebuilt on each request.
 */
internal object StoreModule: Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single { StoresApiDefinition(this, it) }

        module.factory { StoreMapperDefinition(this, it) }

        module.factory { CityMapperDefinition(this, it) }
        module.factory { AreaMapperDefinition(this, it) }

        module.single { StoreRepositoryDefinition(this, it) }

        module.viewModel { StoresViewModel(get(),get()) }

        // The click listener must be passed as the first definition parameter at injection time,
        // otherwise destructuring fails when the adapter is created.
        module.factory<StoreListAdapter> { (clickListener : ItemClickListener) -> StoreListAdapter(clickListener) }

        module.factory<CityListAdapter> { (clickListener : ItemClickListener) -> CityListAdapter(clickListener) }

    }
}
