/*
 * Assembles the LoyaltyRepository for Koin by resolving the LoyaltyApi and three mappers from the
 * scope and passing them to LoyaltyRepositoryImpl, returned as the domain interface. The
 * neighbouring definitions build these same four types.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.loyalty.LoyaltyApi
import com.ralvilix.core.data.loyalty.LoyaltyRepositoryImpl
import com.ralvilix.core.data.loyalty.model.LoyaltyMapper
import com.ralvilix.core.data.loyalty.model.OTPMapper
import com.ralvilix.core.data.loyalty.model.TransactionsMapper
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoyaltyRepositoryDefinition {
    operator fun invoke(scope: Scope, params: DefinitionParameters): LoyaltyRepository {
        // Each get fails if no definition for that type can be found from the scope.
        val api = scope.get<LoyaltyApi>()
        val loyaltyMapper = scope.get<LoyaltyMapper>()
        val transactionsMapper = scope.get<TransactionsMapper>()
        val otpMapper = scope.get<OTPMapper>()
        
        // The concrete class is hidden behind the LoyaltyRepository return type.
        return LoyaltyRepositoryImpl(
            api,
            loyaltyMapper,
            transactionsMapper,
            otpMapper
        )
    }
}
