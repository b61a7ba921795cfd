/*
 * Registers account bindings in a Koin module for three features (profile, address and card). Each
 * feature gets an API service built by NetworkRequestFactory, mapper factories and a repository
 * singleton whose constructor arguments come from get(). The view model then takes the three
 * repositories. Bindings are resolved lazily by type when first requested, so declaration order
 * inside the block doesn't matter.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.ProfileApi
import com.ralvilix.core.data.profile.ProfileRepositoryImpl
import com.ralvilix.core.data.profile.address.AddressApi
import com.ralvilix.core.data.profile.address.AddressRepositoryImpl
import com.ralvilix.core.data.profile.address.model.AddressDeleteMapper
import com.ralvilix.core.data.profile.address.model.AddressListMapper
import com.ralvilix.core.data.profile.address.model.AddressMapper
import com.ralvilix.core.data.profile.card.CardRepositoryImpl
import com.ralvilix.core.data.profile.card.CardsApi
import com.ralvilix.core.data.profile.card.model.CardMapper
import com.ralvilix.core.data.profile.card.model.DeleteCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.data.profile.model.ChangePasswordMapper
import com.ralvilix.core.data.profile.model.PreferenceMapper
import com.ralvilix.core.data.profile.model.ProfileMapper
import com.ralvilix.core.data.profile.model.ProfileUpdateMapper
import com.ralvilix.core.data.profile.model.RegisterMapper
import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.card.CardRepository
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel

import kotlin.jvm.functions.Function1

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * As a (Module) -> Unit function, the object can be invoked with a Module to add these definitions
 * to it.
 */
object AccountModule : Function1<Module, Unit> {
    override fun invoke(koinModules: Module) {
        koinModules.apply {
            // The single gives one shared service instance, created on first request.
            // NetworkRequestFactory must be resolvable from the Koin graph, or that first request
            // fails.
            single<ProfileApi> { get<NetworkRequestFactory>().createApiService(ProfileApi::class.java) }
            // The factory gives a new mapper on every get().
            factory { ProfileMapper() }
            factory { ProfileUpdateMapper() }
            factory { ChangePasswordMapper() }
            factory { RegisterMapper() }
            factory { PreferenceMapper() }
            // Each get() is resolved by the type of the matching constructor parameter. Two
            // bindings of the same type would need a qualifier to tell them apart.
            single<ProfileRepository> { ProfileRepositoryImpl(get(), get(), get(), get(), get(), get()) }

            single<AddressApi> { get<NetworkRequestFactory>().createApiService(AddressApi::class.java) }
            factory { AddressMapper() }
            factory { AddressListMapper() }
            factory { AddressDeleteMapper() }
            single<AddressRepository> { AddressRepositoryImpl(get(), get(), get(), get()) }
            // The object passed as the definition is called on each resolution, so every request
            // gets a new adapter.
            factory(definition = AddressListAdapterFactory)

            single<CardsApi> { get<NetworkRequestFactory>().createApiService(CardsApi::class.java) }
            factory { CardMapper() }
            factory { SignedCardMapper() }
            factory { DeleteCardMapper() }
            // The four get() calls resolve by parameter type, as for the other repositories.
            single<CardRepository> { CardRepositoryImpl(get(), get(), get(), get()) }
            factory(definition = SavedCardsAdapterFactory)


            // Koin ties the view model to its owner's lifecycle; its gets take the three repositories
            // bound above and the analytics logger.
            viewModel { AccountViewModel(get(), get(), get(), get()) }
        }
    }
}
