/*
 * Wires the social-login feature into Koin: the shared NetworkRequestFactory builds one
 * SocialLoginApi service, which, with a SocialMapper, feeds one repository that each
 * SocialViewModel receives.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.social.SocialLoginApi
import com.ralvilix.core.data.profile.social.SocialRepositoryImpl
import com.ralvilix.core.data.profile.social.model.SocialMapper
import com.ralvilix.core.domain.account.social.SocialRepository
import com.ralvilix.watsons.presentation.account.social.viewmodel.SocialViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val socialModule = module {
    single {
        val networkRequestFactory = get<NetworkRequestFactory>()
        networkRequestFactory.createApiService(SocialLoginApi::class.java)
    }

    factory {
        SocialMapper()
    }

    single {
        // The cast registers the instance under SocialRepository, the type that get() in the view
        // model definition looks up.
        SocialRepositoryImpl(socialLoginApi = get(), mapper = get()) as SocialRepository
    }

    viewModel {
        SocialViewModel(socialRepository = get())
    }
}
